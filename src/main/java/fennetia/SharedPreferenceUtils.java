/*
 * Stores string settings as one plain file per key in an "SF" folder under the working directory,
 * and resolves a cached app-specific external-files directory. get_val and get_val_safe read a
 * key's file, save_val and save_val_safe write it, and getexternalbase keeps the first usable
 * Context and directory in static fields for later calls.
 */
package fennetia;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class SharedPreferenceUtils  
{  
public static Context context=null;

 public static String get_val_safe(String key, Context context) {
    return get_val(key, context);
}

/**
 * Reads the whole file and joins its lines with no separator, so a file holding "a" then "b" on
 * two lines yields "ab". A missing file returns "NA", and a read error prints its trace and
 * returns whatever was read before it.
 */
public static String get_val(String key, Context context) {
     
    // This key, matched ignoring case, returns a fixed value without touching the disk.
    if (key.equalsIgnoreCase("MYGW"))
    return "192.168.5.1";
    
    
    String filePath = "SF/"+key;

    StringBuilder contentBuilder = new StringBuilder();
    
    File settingsFile=new File(filePath);
    
   
    
    if (!settingsFile.exists())
    {
         System.out.println("Value===NA");
         return "NA";
        
    }

    try (BufferedReader br = new BufferedReader(new FileReader(filePath)))
    {

        String sCurrentLine;
        while ((sCurrentLine = br.readLine()) != null) {
            contentBuilder.append(sCurrentLine);
        }
    } catch (IOException e) {
        e.printStackTrace();
    }
    
    System.out.println("Value==="+contentBuilder.toString());
    return contentBuilder.toString();
}




/**
 * Uses the same steps as save_val: it creates only the single "SF" level, and FileWriter replaces
 * any earlier content for the key.
 */
public static void save_val_safe(String key, String value, Context context)  
 {
    String filePath = "SF/"+key;
    
    
    File settingsDir=new File("SF");
    
    if (!settingsDir.exists())
    {
        settingsDir.mkdir();
    }

    try (FileWriter writer = new FileWriter(filePath)) {
        writer.write(value);
    } catch (IOException e) {
        e.printStackTrace();
    }
} 

public static void save_val(String key, String value, Context context) {

    
    String filePath = "SF/"+key;
    
    
    File settingsDir=new File("SF");
    
    if (!settingsDir.exists())
    {
        settingsDir.mkdir();
    }

    try (FileWriter writer = new FileWriter(filePath)) {
        writer.write(value);
    } catch (IOException e) {
        e.printStackTrace();
    }
}




private static File externalFilesDir_glb=null;
/**
 * The first non-null directory is cached and returned on every later call, even when those calls
 * pass null. With no cache and a null context, the result is null.
 */
public static File getexternalbase(Context context)
{
    
    if (externalFilesDir_glb!=null)
        return externalFilesDir_glb;
    
    if (SharedPreferenceUtils.context==null)
    {
        SharedPreferenceUtils.context=context;
    }
    if (context==null)
        return externalFilesDir_glb;
    
    File ext=null;
    if (context!=null)
        ext=context.getExternalFilesDir(null);
    
    if (ext!=null)
        externalFilesDir_glb=ext;
    else
    {
        if (ext==null && externalFilesDir_glb!=null)
            return externalFilesDir_glb;
    }
    return ext;
}

  
   
}
