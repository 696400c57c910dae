/*
 * Keeps a per-key counter that starts over each calendar day. The count and the day-of-year it was
 * written on are stored as two AtPrefs ints, under the key plus a suffix. getTodayCount throws
 * away the count when the stored day is not today. setTodayCount always stamps the current day, so
 * incrementTodayCount is a read, add one, then write.
 */
package app.prefs;

import android.content.Context;
import android.util.Log;

import java.util.Calendar;

import net.brisarex.prefs.AtPrefs;

import com.module.libbase.LibBaseConfig;


public class DailyCounter {

	private static final String TAG = "b";
	
	public static final String COUNT_SUFFIX = "_dcount";
	public static final String DATE_SUFFIX = "_ddate";
	
	private final String key;
	private final Context context;
	
	public DailyCounter( Context context, String key ) {
		this.key = key;
		this.context = context;
	}

	public static int getDayOfYear( ) {
		return Calendar.getInstance().get( Calendar.DAY_OF_YEAR );
	}
	
	public int getTodayCount() {
	    int today = getDayOfYear();
	    int ret = 0;
	    // DAY_OF_YEAR starts at 1, so the default 0 for a date never written never matches today
	    // and gives a count of 0.
	    int stored = AtPrefs.getInt(context, key + DATE_SUFFIX, 0);
	    // the stored count only counts if it was written today
	    if( today == stored) {
	        	ret = AtPrefs.getInt(context, key + COUNT_SUFFIX, 0);
	    }
		
	    if ( LibBaseConfig.DEBUG ) {
	        Log.d(TAG, "getTodayCount() returned DAY = [" + today + "]: " + ret);
	    }
		
	    return ret;
	}
	
	public int incrementTodayCount() {
		int ret = this.getTodayCount() + 1;
		setTodayCount( ret );
		return ret;
	}
	
	public void setTodayCount( int count ) {
		AtPrefs.putInt( this.context, key + COUNT_SUFFIX, count );
		
		// Stamping the day here means any write, even of 0, counts as today's value.
		int day = getDayOfYear();
		AtPrefs.putInt( this.context, key + DATE_SUFFIX, day );
		
		if ( LibBaseConfig.DEBUG ) {
	        Log.d(TAG, "setTodayCount() set DAY = [" + day + "]: " + count);
	    }
	}
}
