/*
 * Finds the default home launcher and ends background processes of other apps. killOtherProcesses
 * scans running processes and keeps the names that isThirdPartyProcess accepts. It cuts each name
 * down to a package name and asks ActivityManager to kill it, sparing the launcher found by
 * getLauncherPackage. getKeepAlivePackages pairs that launcher with the app's own package.
 */
package app.prefs;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

import net.app.BaseApp;
import net.brisarex.processes.AndroidAppProcess;
import net.brisarex.processes.ProcessScanner;

public class ProcessUtils {

    public static List<String> getKeepAlivePackages(Context context) {
        List<String> packages = new ArrayList<String>();
        // This entry is null when no default launcher resolves.
        packages.add(getLauncherPackage(context));
        packages.add(context.getPackageName());
        return packages;
    }

    public static String getLauncherPackage(Context context) {
        String packageName = null;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        PackageManager packageManager = context.getPackageManager();
        ResolveInfo reInfo = packageManager.resolveActivity(intent, 0);
        if(null != reInfo &&null != reInfo.activityInfo) {
            // "android" means no default launcher is set (resolver activity)
            if(reInfo.activityInfo.packageName.equals("android")) {
                return packageName;
            }
            packageName = reInfo.activityInfo.packageName;
        }

        return packageName;
    }

    /**
     * Returns null instead of throwing if the service lookup or the query fails.
     */
    public static synchronized List<ActivityManager.RunningAppProcessInfo> fetchRunningProcesses( Context context ) {
        try {
        ActivityManager activityManager = (ActivityManager)context.getSystemService( Context.ACTIVITY_SERVICE );
            return activityManager.getRunningAppProcesses();
        } catch ( Exception e ) {
        	return null;
        }
    }
    
    public static void killOtherProcesses( Context context ) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );
		if (activityManager == null) return;
		String launcherPkg = ProcessUtils.getLauncherPackage( context );
		List<AndroidAppProcess> processes = ProcessScanner.getRunningAppProcesses( context );
		for( AndroidAppProcess process : processes ) {
			// From here on, the entry's a value is treated as a process name.
			String p = process.a;
			if(!ProcessUtils.isThirdPartyProcess(context, p)) {
				continue;
			}
			
			// strip the sub-process suffix to get the package name
			if( p.indexOf( ":" ) != -1 ) {
				// For example, "com.example.app:remote" becomes "com.example.app", so every
				// sub-process of one package resolves to that package.
				p = p.split( ":" )[0];
			}
			
			
			// Blank results and the launcher are left running, so the home screen survives.
			if( p == null || "".equals( p.trim()) || p.equals( launcherPkg )) continue;
			try {
				activityManager.killBackgroundProcesses( p );
				
			} catch ( Exception e ) {
				// A failure for one package is reported, and the loop goes on with the rest.
				BaseApp.Companion.getInstance().reportException( e );
			}
		}
    }
    
    /**
     * Joins the parts with no separator; a null array gives an empty string.
     */
    public static String joinStrings( String[] contents ) {
        StringBuilder result = new StringBuilder();
    	if( contents != null ) {
    		for( int i=0; i < contents.length; i++ ) {
    			result.append( contents[ i ]);
    		}
    	}
    	
    	return result.toString();
    }
    public static boolean isThirdPartyProcess(Context context, String processName) {
        // Excludes names starting with the app's own package, which also covers its ":"-suffixed
        // processes. Names with no dot, such as "system_server", are excluded too.
        return processName != null && !processName.startsWith(context.getPackageName()) && processName.contains(".");
    }

}
