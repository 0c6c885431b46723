/*
 * Clears directory trees on disk and measures and formats folder sizes. clearDirectory works depth
 * first: each subfolder is emptied by a recursive call before the files and now-empty subfolders
 * of its parent are deleted. getFolderSize sums file lengths recursively. formatFileSize turns a
 * byte count into a string with two decimals in the largest unit that stays at or above 1, and
 * getFormattedFolderSize chains the two.
 */
package com.galrania.huhacity.tools;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

public class FileUtils
{
    /**
     * 清除某个应用程序的所有数据库
     */
    public static void clearDatabases(Context context)
    {
        // The path is built from the package name under /data/data; the databases folder itself is
        // kept and only its contents are deleted.
        File databases = new File("/data/data/"
                + context.getPackageName() + "/databases");
        clearDirectory(databases);
    }

    /**
     * 删除指定某个路径的文件
     */
    public static void deletePath(String strPath)
    {
        File pathFile = new File(strPath);
        // The given folder itself remains; a path that is not an existing directory is left
        // untouched.
        clearDirectory(pathFile);
    }

    /**
     * 清空指定的文件夹（包含其下所有子目录，文件夹本身保留）
     */
    private static void clearDirectory(File pathFile)
    {
        if (pathFile != null && pathFile.exists() && pathFile.isDirectory())
        {
            if (pathFile.isDirectory())
            {
                File[] listFiles = pathFile.listFiles();
                // Recursing on a plain file does nothing, because the guard above requires a
                // directory.
                for (int i = 0; i < listFiles.length; i++)
                {
                    clearDirectory(listFiles[i]);
                }
            }
            // The folder is listed again after the recursion so that the now-empty subfolders can
            // be deleted too; File.delete fails on a non-empty folder, and its result is ignored.
            File[] files = pathFile.listFiles();
            for (File file : files)
            {
                file.delete();
            }
        }
    }

    /**
     * 取得文件夹大小
     */
    public static long getFolderSize(File file) throws Exception
    {
        long size = 0;
        try
        {
            // For a path that is not a directory, listFiles returns null, the loop throws, and the
            // catch returns the size summed so far, here 0. An error inside a subfolder is caught
            // in that nested call, so only that subfolder's share is lost.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++)
            {
                if (fileList[i].isDirectory())
                {
                    size = size + getFolderSize(fileList[i]);

                }
                else
                {
                    size = size + fileList[i].length();

                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 【功能说明】将文件长度转换为带KB或者MB结尾的字串
     */
    public static String formatFileSize(double fileSize)
    {
        String fileSizeString;
        // Each step divides by 1024. Example: 1536 gives a kbSize of 1.5, which is below 1 MB, so
        // the result is "1.50KB". A value of 500 stays in bytes as "500.0Byte" because the double
        // is concatenated without formatting.
        double kbSize = fileSize / 1024;
        if (kbSize < 1)
        {
            fileSizeString = fileSize + "Byte";
        }
        else
        {
            double mbSize = kbSize / 1024;
            if (mbSize < 1)
            {
                // The BigDecimal is built from Double.toString so it holds the decimal value as
                // shown; setScale(2, HALF_UP) then turns 1.005 into 1.01.
                BigDecimal kb = new BigDecimal(Double.toString(kbSize));
                fileSizeString = kb.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            }
            else
            {
                double gbSize = mbSize / 1024;
                if (gbSize < 1)
                {
                    BigDecimal mb = new BigDecimal(Double.toString(mbSize));
                    fileSizeString = mb.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
                }
                else
                {
                    double tbSize = gbSize / 1024;
                    if (tbSize < 1)
                    {
                        BigDecimal gb = new BigDecimal(Double.toString(gbSize));
                        fileSizeString = gb.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
                    }
                    else
                    {
                        BigDecimal tb = new BigDecimal(tbSize);
                        fileSizeString = tb.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
                    }

                }
            }
        }

        return fileSizeString;
    }

    public static String getFormattedFolderSize(File pathFile) throws Exception
    {
        return formatFileSize(getFolderSize(pathFile));
    }
}
