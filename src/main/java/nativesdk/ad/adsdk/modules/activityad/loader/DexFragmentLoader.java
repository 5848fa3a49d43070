/*
 * Builds one DexClassLoader over adsdknews.dex in the app's files folder and hands out classes
 * from it by name. The first getInstance call fixes the loader for the process.
 */
package nativesdk.ad.adsdk.modules.activityad.loader;

import android.content.Context;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * loads the news plug-in's classes out of its file in the app's files folder
 */
public class DexFragmentLoader {
    private static final String PLUGIN_FILE = "adsdknews.dex";
    private static DexFragmentLoader instance;
    private final DexClassLoader classLoader;

    private DexFragmentLoader(Context context) {
        File plugin = new File(context.getFilesDir(), PLUGIN_FILE);
        // The app's class loader is the parent, so names it knows resolve there first, and plug-in
        // classes can use the SDK's own types.
        classLoader = new DexClassLoader(plugin.getPath(), context.getDir("dex", Context.MODE_PRIVATE).getPath(), null, context.getClassLoader());
    }

    public static synchronized DexFragmentLoader getInstance(Context context) {
        if (instance == null) {
            instance = new DexFragmentLoader(context.getApplicationContext());
        }
        return instance;
    }

    public Class<?> loadClass(String name) throws ClassNotFoundException {
        return classLoader.loadClass(name);
    }
}
