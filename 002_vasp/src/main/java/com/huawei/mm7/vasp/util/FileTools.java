package com.huawei.mm7.vasp.util;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File and folder helpers used to build a distribution.
 */
public class FileTools
{
    /**
     * Walks the tree under folder and hands every file and folder below it to the filter; a folder
     * is walked after the filter has seen it, if it still exists.
     */
    public static void find(File folder, FileFilter filter)
    {
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++)
        {
            filter.accept(files[i]);
            if (files[i].isDirectory())
            {
                find(files[i], filter);
            }
        }
    }

    /**
     * Tells whether the folder directly holds a file whose name ends with the suffix.
     */
    public static boolean contains(File folder, String suffix)
    {
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++)
        {
            if (files[i].isFile() && files[i].getName().endsWith(suffix))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deltree(File file)
    {
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++)
        {
            deltree(files[i]);
        }
        file.delete();
    }

    /**
     * Copies a file, or a folder with everything in it, to target; overwrite replaces files that
     * are there already.
     */
    public static void copytree(File source, File target, boolean overwrite) throws IOException
    {
        if (source.isDirectory())
        {
            target.mkdirs();
            File[] files = source.listFiles();
            for (int i = 0; i < files.length; i++)
            {
                copytree(files[i], new File(target, files[i].getName()), overwrite);
            }
        }
        else if (overwrite || !target.exists())
        {
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
