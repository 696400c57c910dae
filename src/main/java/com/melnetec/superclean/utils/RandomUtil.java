package com.melnetec.superclean.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class RandomUtil {
    public static final int TWO = 2;

    /**
     * @return 剩余电量时间显示30分钟-60分钟
     */
    public static String getBattery() {
        String[] array = {"30分钟", "40分钟", "50分钟", "60分钟"};
        Random random = new Random();
        int ran = random.nextInt(array.length);
        return array[ran];
    }

    /**
     * @return 随机  预计温度降幅度 3-8
     */
    public static int getTemperatureDown() {
        // Only 3, 5 or 8 are returned, not every value from 3 to 8.
        int[] array = {3, 5, 8};
        Random random = new Random();
        int ran = random.nextInt(array.length);
        return array[ran];
    }

    /**
     * @return 随机 预计超时时间  40-60s
     */
    public static String getTemperatureOverTime() {
        String[] array = {"40S", "60S"};
        Random random = new Random();
        int ran = random.nextInt(array.length);
        return array[ran];
    }

    /**
     * @return 正在耗电的APP 5-10
     */
    public static int getPowerAppNum() {
        Random random = new Random();
        // nextInt(6) yields 0 to 5, so the result is 5 to 10 inclusive.
        return random.nextInt(6) + 5;
    }


    /**
     * 在原list集合中，不重复随机取出指定数量的数据
     *
     * @param originalList 原数据
     * @param randomNum    随机条目数量
     * @param <T>          条目类型
     * @return 返回随机后的集合（list长度=randomNum）
     */
    public static <T> List<T> generateRandomDataNoRepeat(List<T> originalList,
                                                         Integer randomNum) {
        List<T> randomList = new ArrayList<>();
        if (originalList != null && originalList.size() > 0) {
            // Items come out in the set's iteration order, not the order drawn. The list has
            // randomNum items only when the rules above hold.
            Set<Integer> set = generateRandomNoRepeat(originalList.size(), randomNum);
            for (Integer position : set) {
                randomList.add(originalList.get(position));
            }
        }
        return randomList;
    }

    /**
     * 生成不重复的随机数集合.randomNum要在0到totalCount之间
     *
     * @param totalCount 总共的随机数数量
     * @param randomNum  要生成的随机数数量
     * @return 返回不重复的randomNum数量的指定totalCount集合
     */
    public static Set<Integer> generateRandomNoRepeat(Integer totalCount,
                                                      Integer randomNum) {
        // Drawing whichever is smaller, randomNum or totalCount - randomNum, keeps duplicate
        // redraws few. For example, 10 total with 8 wanted means drawing 2 to exclude.
        if (isLessThanHalfTotalCount(totalCount, randomNum)) {
            // 生成不重复的randomNum个值
            return getRandomNoRepeat(totalCount, randomNum);
        } else {
            // 生成需要排除的个数的不重复随机数
            return getReverseRandomNoRepeat(totalCount, randomNum);
        }
    }

    /**
     * 所需随机个数randomNum是否小于总数的一半
     *
     * @param totalCount 总共的随机数数量
     * @param randomNum  要生成的随机数数量
     * @return 小于一半返回true,否则返回false
     */
    private static Boolean isLessThanHalfTotalCount(Integer totalCount,
                                                    Integer randomNum) {
        // This uses integer division: a totalCount of 5 gives 2, so randomNum 1 draws directly and
        // randomNum 2 to 5 goes the reverse way.
        if (randomNum < (totalCount / TWO)) {
            return true;
        }
        return false;
    }

    /**
     * 生成不重复的randomNum个值
     *
     * @param totalCount 总共的随机数数量
     * @param randomNum  要生成的随机数数量
     * @return 返回不重复的randomNum数量的指定totalCount集合
     */
    private static Set<Integer> getRandomNoRepeat(Integer totalCount,
                                                  Integer randomNum) {
        Set<Integer> set = new HashSet<>();

        // The size is tested before each draw, so randomNum 0 draws nothing; it must be at most
        // totalCount for the loop to end.
        while (set.size() != randomNum) {
            //产生随机数，将随机数添加到set集合中，下次如果重复了则无法添加了，这样就能确保添加了randomNum个不重复的随机数了
            set.add(new Random().nextInt(totalCount));
        }

        return set;
    }


    /**
     * 先生成需要排除的不重复随机数，再从全部数字中去掉它们
     *
     * @param totalCount 总共的随机数数量
     * @param randomNum  要生成的随机数数量
     * @return 返回不重复的randomNum数量的指定totalCount集合
     */
    private static Set<Integer> getReverseRandomNoRepeat(Integer totalCount,
                                                         Integer randomNum) {
        Set<Integer> excludedSet = new HashSet<>();
        // The same rule applies here: randomNum equal to totalCount excludes nothing.
        while (excludedSet.size() != totalCount - randomNum) {
            //产生随机数，将随机数添加到set集合中，下次如果重复了则无法添加了，这样就能确保添加了totalCount - randomNum个不重复的随机数了
            excludedSet.add(new Random().nextInt(totalCount));
        }

        // 取到所有数字
        Set<Integer> allSet = getSetALL(totalCount);
        allSet.removeAll(excludedSet);

        return allSet;
    }

    /**
     * 取得从0开始到totalCount（不含）的所有数字
     *
     * @param totalCount 数字总数量
     * @return getSetALL set集合
     */
    private static Set<Integer> getSetALL(Integer totalCount) {
        Set<Integer> set = new HashSet<>();
        for (int i = 0; i < totalCount; i++) {
            set.add(i);
        }
        return set;
    }

    /**
     * 红包提速显示
     */
    public static String getRedPacketSpeedUp() {
        String[] array = {"20%", "25%", "30%", "40%"};
        Random random = new Random();
        int ran = random.nextInt(array.length);
        return array[ran];
    }

    /**
     * 随机提速30-50% 整
     */
    public static int getNetSpeedUp() {
        int[] array = {30, 40, 50};
        Random random = new Random();
        int ran = random.nextInt(array.length);
        return array[ran];
    }

    public static float getNetSpeedMbps() {
        float[] array = {0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f};
        Random random = new Random();
        int ran = random.nextInt(array.length);
        return array[ran];
    }

    /**
     * 取随机cpu指定范围的温度
     */
    public static int getRandomCpuTemp() {
        Random random = new Random();
        // nextInt(24) yields 0 to 23, so the temperature is 25 to 48 inclusive.
        return 25 + random.nextInt(24);
    }

}
