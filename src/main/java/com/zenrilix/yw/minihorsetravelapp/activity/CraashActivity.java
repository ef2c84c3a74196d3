/*
 * Shows and clears a text log kept as mimacxLog.txt in the external storage root. btnLoadData
 * reads the file line by line on a background thread and posts the collected text through
 * logHandler, so the TextView is only changed on the main thread. btnClearData overwrites the
 * file, btnBottom scrolls to the end and btnBack closes the screen.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.utils.SDCardUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.yd.em.R;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class CraashActivity extends AppCompatActivity {

    public TextView logView;
    public ScrollView scrollView;


    /**
     * Expects msg.obj to be the StringBuffer built in btnLoadData; runs on the main thread.
     */
    public Handler logHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StringBuffer buffer= (StringBuffer) msg.obj;
            logView.setText(buffer);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_craash);
        logView=(TextView)findViewById(R.id.txt_craash_Log);
        scrollView= (ScrollView) findViewById(R.id.sv);
    }

    public void btnBack(View view) {
        CraashActivity.this.finish();
    }

    public void btnLoadData(View view) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String fileName = Environment.getExternalStorageDirectory() + "/mimacxLog.txt";
                    SDCardUtils.loadByteFromSDCard(fileName);

                    // Starts empty. If the file is missing or a read fails, the inner catch blocks
                    // still let the empty or partial buffer be posted, blanking or truncating the
                    // view.
                    StringBuffer stringBuffer=new StringBuffer("");
                    FileReader fileReader;

                    try {
                        fileReader = new FileReader(fileName);
                    BufferedReader bufferedReader = new BufferedReader(fileReader);
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        // readLine strips line endings, so each line gets a newline added back.
                        stringBuffer.append(line + "\n");
                        System.out.println(line);
                    }
                    bufferedReader.close();
                    fileReader.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // obtainMessage takes a pooled Message already targeted at logHandler.
                Message message=logHandler.obtainMessage();
                message.obj=stringBuffer;
                logHandler.sendMessage(message);
                } catch (Exception e) {
                    // Failures outside the file reading go to Utils.LogUtils, and nothing is
                    // posted.
                    Utils.LogUtils("CraashActivity "+e.toString());
                }
           }
    }).start();
    }
    public void btnBottom(View view) {
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    public void btnClearData(View view) {
        String path=Environment.getExternalStorageDirectory()+"/mimacxLog.txt";
        try {
            // With append set to false, the file is truncated and left holding only the marker
            // text. The view keeps its old text until the next load.
            FileWriter writer=new FileWriter(path,false);
            writer.write("已清除数据");
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
