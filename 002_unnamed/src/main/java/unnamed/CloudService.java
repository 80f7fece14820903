package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *    CloudService 클라이언트 소스
 *
 *    이 클래스는 클라이언트들이 스토리지를 관리하기 위한 클라이언트 Interface입니다.
 *    주요 기능은 다음과 같습니다.
 *    - 서버 접속
 *    - 폴더, 파일의 생성 및 삭제, 복사, 이름 변경
 *    - 파일 업로드 및 다운로드
 *    - 사용자의 로그인/로그아웃 처리
 *
 *    USAGE:
 *    1. 생성자가 호출되었는지를 확인하라(성공했다면 CloudService의 status는 STAUTS_INIT이다.)
 *    2. execute로 명령을 수행한다. 수행 방식은 SYNCHRONOUSTYPE, ASYNCHRONOUSTYPE, QUEUETYPE 중 택 1입니다.
 * </pre>
 */
public final class CloudService {
    public static enum Status {
        STAUTS_INIT(1), STAUTS_CONNECTED(2), STAUTS_READY(3),
        STAUTS_CONNECTING(51), STAUTS_LOGINING(52), STAUTS_BUSY(53),
        STAUTS_INITFAILED(101), STAUTS_CONNECTEDFAILED(102), STAUTS_LOGINFAILED(103);

        private final int status;

        Status(int status) {
            this.status = status;
        }
    }

    public static enum ExecutionType {
        SYNCHRONOUSTYPE,
        ASYNCHRONOUSTYPE,
        QUEUETYPE
    }

    public static interface Listener {
    }

    public static interface ProgressListener {
        void onProgress(float percent);
        void onTaskFinished(CloudCommand task);
    }

    //CloudService에서 백그라운드로 처리할 TaskQueue
    private final class TaskQueue implements Runnable {
        public TaskQueue() {}

        //Background Worker
        volatile private Thread workerThread = null;

        //Commands for Queue
        private List<CloudCommand> tasks
                = new ArrayList<CloudCommand>();

        public final List<CloudCommand> getTasks() {
            return tasks;
        }

        private synchronized void stopWorker() {
            if (workerThread != null) {
                Thread temp = workerThread;
                workerThread = null;
                temp.interrupt();
            }
        }

        public final synchronized void startWorker() {
            if (workerThread == null) {
                workerThread = new Thread(this);
                workerThread.setPriority(Thread.MIN_PRIORITY);
                workerThread.start();
            }
        }

        public final void run() {
            runningTasks = new ArrayList<CloudCommand>();
            int retryCount = 0;

            while (tasks.size() > 0) {
                final CloudCommand command = tasks.get(0);
                runningTasks.add(command);

                try {
                    //명령 수행
                    processCommand(command);

                    int result = command.getResultCode();

                    //수행에 실패한 경우, 지정한 횟수만큼 재수행 명령 전송
                    if (result == 1) {
                        tasks.remove(0);

                    } else {
                        //재수행 횟수 내로 실패한 경우 재수행, 그 외엔 포기
                        if (retryCount < command.getRetryCount()) {
                            retryCount++;
                        } else {
                            tasks.remove(0);
                        }
                    }
                }
                catch (CloudException e) {
                    Log2.e("CloudSevice", e.getMessage());

                    //재수행 횟수 내로 실패한 경우 재수행, 그 외엔 포기
                    if (retryCount < command.getRetryCount())
                        retryCount++;
                    else
                        tasks.remove(0);
                }
            }

            handler.post(notifyRunnable);
            stopWorker();
        }
    }

    public  Status  status  = null;     //현재 cloud service의 상태를 보관함
    private AdController adController = null;

    //Command processed by ExecuteThread
    private CloudCommand currentTask = null;
    private static ProgressListener progressListener = null;

    /** Bytes of the current download received so far; the storage client adds each chunk read. */
    public static long finishSaveSize = 0;

    //Handler for update UI
    private final Handler handler = new Handler(Looper.getMainLooper());

    //Queue Manager
    private TaskQueue queue = null;

    //List of tasks running
    private List<CloudCommand> runningTasks = null;

    //Listener from data client
    private Listener listener = null;

    /**
     * 클라이언트 접속 생성자
     * 1. context가 null이면 CloudService의 status를 STAUTS_INITFAILED로 설정함
     * 2. AdController를 생성함
     * 3. 내부적으로 CloudService의 status를 STAUTS_INIT로 초기화 시킴.
     */
    public CloudService(Context context, StorageServiceConfig storageServiceConfig) {
        if (context == null) {
            status = Status.STAUTS_INITFAILED;
            Log2.i("CloudSevice", "CloudService's status = STAUTS_INITFAILED");
            return;
        }

        this.adController = new AdController(context, storageServiceConfig);

        status = Status.STAUTS_INIT;
        Log2.i("CloudSevice", "CloudService's status = STAUTS_INIT");
    }

    public static void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    protected static void reportProgress(float percent) {
        if (progressListener != null) {
            progressListener.onProgress(percent);
        }
    }

    protected static void notifyProgress(float percent) {
        if (progressListener != null) {
            ProgressListener current = progressListener;
        }
    }

    public final void execute(ExecutionType type, CloudCommand command)
            throws CloudException {

        command.setExecutionType(type);

        if (type == ExecutionType.SYNCHRONOUSTYPE) {
            processCommand(command);

        } else if (type == ExecutionType.ASYNCHRONOUSTYPE) {
            this.currentTask = command;
            new ExecuteThread().start();

        } else {
            if (queue == null)
                queue = new TaskQueue();

            //Queue 추가
            queue.getTasks().add(command);
            queue.startWorker();
        }
    }

    public final void processCommand(CloudCommand command) throws CloudException {

        switch (command.getType().getValue()) {
            //1. connect서버
            case 1: {
                if (status == Status.STAUTS_INITFAILED) {
                    Log2.i("CloudSevice", "Cannot connect for status error");
                    break;
                }

                //If status is already connected, just return ok.
                if (status == Status.STAUTS_CONNECTED ||
                        status == Status.STAUTS_READY ||
                        status == Status.STAUTS_BUSY ||
                        status == Status.STAUTS_LOGINFAILED) {

                    Log2.i("CloudSevice", "STAUTS_CONNECTED status. just return");
                    command.setResultCode(1);
                    break;
                }

                status = Status.STAUTS_CONNECTING;
                Log2.i("CloudSevice", "CloudService's status = STAUTS_CONNECTING");

                int result = adController.getPendingCount();

                if (result == 1) {
                    status = Status.STAUTS_CONNECTED;
                    Log2.i("CloudSevice", "CloudService's status = STAUTS_CONNECTED");

                } else {
                    status = Status.STAUTS_CONNECTEDFAILED;
                    Log2.i("CloudSevice", "CloudService's status = STAUTS_CONNECTEDFAILED");
                }

                command.setMessage(AdController.getToken());
                command.setResultCode(result);
                break;
            }

            //2. login 수행
            case 2: {
                if (status == Status.STAUTS_INITFAILED ||
                        status == Status.STAUTS_CONNECTEDFAILED) {
                    Log2.i("CloudSevice", "Cannot login for status error");
                    break;
                }

                //If status is already connected, just return ok.
                if (status == Status.STAUTS_READY ||
                        status == Status.STAUTS_BUSY) {

                    Log2.i("CloudSevice", "STAUTS_READY status. just return");
                    command.setResultCode(1);
                    break;
                }

                status = Status.STAUTS_LOGINING;
                Log2.i("CloudSevice", "CloudService's status = STAUTS_LOGINING");
                int result = adController.sendWithPolicy(
                        command.getRequest().getLogin(), command.getResponse().getLoginInfo());

                if (result == 1) {
                    status = Status.STAUTS_READY;
                    Log2.i("CloudSevice", "CloudService's status = STAUTS_READY");

                } else {
                    status = Status.STAUTS_LOGINFAILED;
                    Log2.i("CloudSevice", "CloudService's status = STAUTS_LOGINFAILED");
                }

                command.setMessage(AdController.getToken());
                command.setResultCode(result);
                break;
            }

            //3. logout 수행
            case 3: {
                if (status == Status.STAUTS_INITFAILED ||
                        status == Status.STAUTS_CONNECTEDFAILED) {
                    Log2.i("CloudSevice", "Cannot logout for status error");
                    break;
                }

                status = Status.STAUTS_CONNECTED;
                Log2.i("CloudSevice", "CloudService's status = STAUTS_CONNECTED");

                final int result = adController.getFailedCount();

                command.setMessage(AdController.getToken());
                command.setResultCode(result);
                break;
            }

            //4. 특정 폴더 내에 있는 폴더와 파일 목록을 리턴함
            case 4: {
                if (status != Status.STAUTS_READY &&
                        status != Status.STAUTS_BUSY) {
                    Log2.i("CloudSevice", "Cannot getFolder for status error");
                    break;
                }

                //Execute!
                status = Status.STAUTS_BUSY;
                Log2.i("CloudSevice", "CloudService's status = STAUTS_BUSY");

                int result = adController.sendBatch(
                        command.getRequest().getListPath(), command.getResponse().getFiles());

                status = Status.STAUTS_READY;
                Log2.i("CloudSevice", "CloudService's status = STAUTS_READY");

                command.setMessage(AdController.getToken());
                command.setResultCode(result);
                break;
            }

            //5. 폴더 생성
            case 5: {
                if (status != Status.STAUTS_READY &&
                        status != Status.STAUTS_BUSY) {
                    Log2.i("CloudSevice", "Cannot makeFolder for status error");
                    break;
                }

                //Execute!
                status = Status.STAUTS_BUSY;
                Log2.i("CloudSevice", "CloudService's status = STAUTS_BUSY");

                int result = adController.removeByName(command.getRequest().getPath());

                status = Status.STAUTS_READY;
                Log2.i("CloudSevice", "CloudService's status = STAUTS_READY");

                //결과값 회신
                command.setMessage(AdController.getToken());
                command.setResultCode(result);
                break;
            }

            //6. 파일 업로드
            case 6: {
                if (command.getRequest().getPath() != null && command.getRequest().getPath().length () > 0)
                    uploadFile(command, true);
                else
                    uploadFile(command, false);

                break;
            }

            //7. 파일 다운로드
            case 7: {
                if (command.getRequest().getPath() != null && command.getRequest().getPath().length () > 0)
                    getFile(command);

                else
                    getFile(command);

                break;
            }

            //8. 해당 파일 복사
            case 8: {
                if (status != Status.STAUTS_READY &&
                        status != Status.STAUTS_BUSY) {
                    Log2.i("CloudSevice", "Cannot copyFile for status error");
                    break;
                }

                status = Status.STAUTS_BUSY;
                Log2.i("CloudSevice", "CloudService's status = STAUTS_BUSY");

                int result = adController.sendRequestWithHeaders(
                        command.getRequest().getFile(), command.getRequest().getPath(), "1", "2");

                status = Status.STAUTS_READY;
                Log2.i("CloudSevice", "CloudService's status = STAUTS_READY");

                //결과값 회신
                command.setMessage(AdController.getToken());
                command.setResultCode(result);
                break;
            }

            //9. 해당 파일 이름 변경
            case 9: {
                if (status != Status.STAUTS_READY &&
                        status != Status.STAUTS_BUSY) {
                    Log2.i("CloudSevice", "Cannot renameFile for status error");
                    break;
                }

                status = Status.STAUTS_BUSY;
                Log2.i("CloudSevice", "CloudService's status = STAUTS_BUSY");

                int result = adController.sendRequestWithKey(
                        command.getRequest().getFile(), command.getRequest().getNewName());

                status = Status.STAUTS_READY;
                Log2.i("CloudSevice", "CloudService's status = STAUTS_READY");

                //결과값 회신
                command.setMessage(AdController.getToken());
                command.setResultCode(result);
                break;
            }

            //10. 해당 파일 삭제
            case 10: {
                if (status != Status.STAUTS_READY &&
                        status != Status.STAUTS_BUSY) {
                    Log2.i("CloudSevice", "Cannot delete for status error");
                    break;
                }

                //Execute!
                status = Status.STAUTS_BUSY;
                Log2.i("CloudSevice", "CloudService's status = STAUTS_BUSY");

                final int result = adController.sendRequest(command.getRequest().getFile());

                status = Status.STAUTS_READY;
                Log2.i("CloudSevice", "CloudService's status = STAUTS_READY");

                //결과값 회신
                command.setMessage(AdController.getToken());
                command.setResultCode(result);
                break;
            }
        }
    }

    //Upoad할 파일을 확인해서 chunkreader를 생성한 후 서버에 전송함
    private void uploadFile(CloudCommand command, boolean fromFile) throws CloudException {
        //If status is not avaialble, return..
        if (status != Status.STAUTS_READY &&
                status != Status.STAUTS_BUSY) {
            Log2.i("CloudSevice", "Cannot makeFolder for status error");
            return;
        }

        status = Status.STAUTS_BUSY;
        Log2.i("CloudSevice", "CloudService's status = STAUTS_BUSY");

        int result = 0;

        //파일을 file path로부터 읽어들이는 경우
        if (fromFile) {
            File file = new File(command.getRequest().getPath());
            if (file.exists()) {
                final ChunkReader reader = new ChunkReader(command.getRequest().getPath(), 0x100000);
                result = adController.sendRequestWithCallback(command.getRequest().getFile(), reader, command.getFlags() != 0);
            } else {
                //File not found
                Log2.e("CloudSevice", "File not found " + command.getRequest().getPath());
                command.setMessage("File not found " + command.getRequest().getPath());
                command.setResultCode(2);
            }
        }
        //파일을 메모리로부터 읽어들이는 경우
        else {
            final byte[] data = command.getRequest().getData();
            final ChunkReader stream = new ChunkReader(data, 0x100000);
            result = adController.sendRequestWithCallback(command.getRequest().getFile(), stream, command.getFlags() != 0);
        }

        status = Status.STAUTS_READY;
        Log2.i("CloudSevice", "CloudService's status = STAUTS_READY");

        //결과 회신
        command.setMessage(AdController.getToken());
        command.setResultCode(result);
    }

    //Download할 파일을 확인한 후 서버에서 받아온 FILE을 지정한 경로에 저장함
    private void getFile(CloudCommand command) {
        //If status is not avaialble, return..
        if (status != Status.STAUTS_READY &&
                status != Status.STAUTS_BUSY) {
            Log2.i("CloudSevice", "Cannot getFile for status error");
            return;
        }

        status = Status.STAUTS_BUSY;
        Log2.i("CloudSevice", "CloudService's status = STAUTS_BUSY");

        int result =  adController.sendRequestWithOptions(
                command.getRequest().getFile(), command.getRequest().getPath(), 0, 0, 0, command.getResponse());

        status = Status.STAUTS_READY;
        Log2.i("CloudSevice", "CloudService's status = STAUTS_READY");

        //completion
        command.setMessage(AdController.getToken());
        command.setResultCode(result);
    }

    //ExecutionThread에서는 실제 작업이 완료된 이후에 UI쓰레드로 처리결과를 전송함
    private final class ExecuteThread extends Thread {
        public final void run() {
            try {
                processCommand(currentTask); //process command

            } catch (CloudException e) {
                currentTask.setResultCode(2);
                handler.post(finishRunnable);
                e.printStackTrace();
            }

            //Notify command complete
            handler.post(finishRunnable);
        }
    }

    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if (progressListener != null)
                progressListener.onTaskFinished(currentTask);
        }
    };

    private final Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                Listener current = listener;
                List<CloudCommand> finished = runningTasks;
            }
        }
    };
}
