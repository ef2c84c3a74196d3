/*
 * Appends text to a .txt log file, in the SD card root when SDCardUtils reports a mounted card and
 * in the app's internal files directory otherwise. Both overloads open a FileWriter in append
 * mode, write the string as given with no added newline, and close the writer in finally; an
 * IOException is logged through Utils.LogUtils, not thrown. The overloads share the fileText and
 * fileWriter fields.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import com.zenrilix.yw.minihorsetravelapp.app.MyApp;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class WriteMsg {

    public File fileText = null;
    public FileWriter fileWriter = null;

    //写入蓝牙操作的 记录，ble_error note,
    public void writeNote(String str) {
        String filePath;
        try {
            if (SDCardUtils.isSDCardMounted()) {
                /* 若已插入SD卡 */
                filePath = SDCardUtils.getSDCardRootDir() + "/" + "111" + ".txt";
            } else {
                /* 未插入SD卡则写入内部路径—— /data/data/<pkg-name>/files/ */
                filePath = MyApp.appContext.getFilesDir().getAbsolutePath() + "/" + "TbitBleErrorNote" + ".txt";
            }
            // The File is built only on the first call, so the path picked then stays in use even
            // if the card is later mounted or removed; a File set earlier by the two-argument
            // overload is reused here too.
            if (fileText == null) {
                fileText = new File(filePath);
            }
            fileWriter = new FileWriter(fileText, true);
            fileWriter.write(str);
        } catch (IOException e) {
            Utils.LogUtils("**************写入文件出错*********** ： " + e.toString());
        } finally {
            try {
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void writeNote(String str, String number) {
        String filePath;
        try {
            if (SDCardUtils.isSDCardMounted()) {
                /* 若已插入SD卡 */
                filePath = SDCardUtils.getSDCardRootDir() + "/" + number + ".txt";
            } else {
                /* 未插入SD卡则写入内部路径—— /data/data/<pkg-name>/files/ */
                filePath = MyApp.appContext.getFilesDir().getAbsolutePath() + "/" + number + ".txt";
            }
            // Unlike the one-argument overload, the File is rebuilt on every call, so number alone
            // picks the target file.
            fileText = new File(filePath);
            fileWriter = new FileWriter(fileText, true);
            fileWriter.write(str);
        } catch (IOException e) {
            Utils.LogUtils("**************写入文件出错*********** ： " + e.toString());
        } finally {
            try {
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
