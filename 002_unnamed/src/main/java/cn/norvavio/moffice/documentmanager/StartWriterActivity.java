/*
 * Starts the writer by class name after setting the global read-only and history flags and handing
 * the view progress to the app as a pending index. Unlike the other launchers it stays open. While
 * started, it listens for the WRITER_START_ACTION broadcast, sets that intent as its result with
 * RESULT_OK and finishes, so a caller waiting with startActivityForResult receives the broadcast's
 * extras.
 */
package cn.norvavio.moffice.documentmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;

import unnamed.BuildFlags;

public class StartWriterActivity extends cn.norvavio.moffice.common.beans.ActivityController {
    static final String TAG = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean readOnly = false;
        super.onCreate(savedInstanceState);
        String openModeString = null;

        Bundle data = getIntent().getExtras();
        if (data != null) {
            openModeString = data.getString("OpenMode");
            if (openModeString != null && openModeString.equalsIgnoreCase("ReadOnly")) {
                readOnly = true;
            }
            BuildFlags.setHistoryFeature(!data.getBoolean("ClearTrace"));
            // A missing ViewProgress reads as 0.
            OfficeApp.getInstance().setPendingIndex(data.getInt("ViewProgress"));
        }

        BuildFlags.setReadOnly(readOnly);

        String classStr = "cn.norvavio.moffice.writer.Writer";
        startActivityByName(classStr);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh receiver is created on each start and stays registered until onStop, so a
        // broadcast that arrives while this activity is stopped is not received.
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    StartWriterActivity.this.setResult(RESULT_OK, intent);
                }
                finish();
            }
        };
        this.receiver = broadcastReceiver;
        IntentFilter i = new IntentFilter("WRITER_START_ACTION");
        registerReceiver(this.receiver, i);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart; the field holds the receiver registered most
        // recently.
        unregisterReceiver(this.receiver);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private BroadcastReceiver receiver;
}
