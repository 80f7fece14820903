/*
 * Prints a document to a file on a worker thread. The thread binds to OfficeService, waits for the
 * connection, opens the document and prints it with print-to-file enabled and the output path set.
 * It then unbinds and posts the finish callback and an SD card refresh to the Handler made at
 * construction. run() does everything, so one start() covers the whole sequence.
 */
package cn.norvavio.moffice.writer.shell.print;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import cn.norvavio.moffice.SdCardRefresher;
import cn.norvavio.moffice.service.OfficeService;
import cn.norvavio.moffice.service.doc.Document;
import cn.norvavio.moffice.service.doc.print.PrintSetting;

public final class PrintToFileThread extends Thread {
    /**
     * Volatile because the connection callbacks write this field and the worker thread polls and
     * reads it.
     */
    private volatile OfficeService officeService;
    private Context context;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceDisconnected(ComponentName name) {
            officeService = null;
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            officeService = OfficeService.Stub.asInterface(service);
        }
    };
    private PrintSetting printSetting;
    private String fileName;
    private String path;
    private Handler handler = new Handler();
    Runnable onFinished;

    public PrintToFileThread(Context context, String fileName, String path, PrintSetting printSetting, Runnable onFinish) {
        this.context = context;
        this.fileName = fileName;
        this.path = path;
        this.printSetting = printSetting;
        onFinished = onFinish;
    }

    /**
     * Polls up to 100 times at 100 ms, so the wait is about ten seconds. If the service is still
     * null after that, run() skips printing. An interrupt does not raise the count, so it adds
     * extra waiting time. Flag 1 is Context.BIND_AUTO_CREATE.
     */
    private void bindOfficeService() {
        Intent intent = new Intent(OfficeService.class.getName()).setPackage(context.getPackageName());
        context.bindService(intent, serviceConnection, 1);
        int count = 0;
        while (officeService == null && count < 100) {
            try {
                Thread.sleep(100);
                count++;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void run() {
        bindOfficeService();
        final String fileName2 = fileName;
        try {
            OfficeService service = officeService;
            // If the service or document is null, nothing is printed, but the thread still unbinds
            // and runs the finish callback.
            Document document = service != null ? service.openDocment(fileName2, "") : null;
            if (document != null) {
                printSetting.setPrintToFile(true);
                printSetting.setOutputFile(path);
                document.printOut(printSetting);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            // Unbinds in finally so the connection is released even when the remote call throws
            // RemoteException.
            context.unbindService(serviceConnection);
        }
        // The handler was created in the constructor, so the callback runs on the thread that
        // built this object rather than on the worker.
        handler.post(new Runnable() {

            @Override
            public final void run() {
                if (onFinished != null) {
                    onFinished.run();
                }
                SdCardRefresher.refresh();
            }
        });
    }
}
