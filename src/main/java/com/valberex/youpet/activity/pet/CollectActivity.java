/*
 * Drives a camera screen that samples preview frames, runs the nose detector on some of them,
 * saves the cropped detections as JPEG files and, after ten good detections, uploads them through
 * the presenter for authentication. Preview frames go from jCameraView's listener into the
 * Dispatcher, which hands back a Bitmap through onDecodeComplete. Every detectInterval-th decoded
 * frame is posted to the UI thread and passed to detect, whose status codes drive the tips, focus,
 * flash and progress counters. One countdown view serves two phases: while capturing it shows the
 * seconds left and resets the round when it reaches zero, and after the upload starts it shows a
 * percentage. The View callbacks at the end reset the state or report to the
 * CollectActivityDelegate listener and then finish.
 */
package com.valberex.youpet.activity.pet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valberex.dognosesdk.FaceDetUtil;
import com.valberex.dognosesdk.sdkUtil.VisionDetRet;
import com.valberex.youpet.AppApplication;
import com.valberex.youpet.R;
import com.valberex.youpet.contract.CollectContract;
import com.valberex.youpet.listener.CollectActivityDelegate;
import com.valberex.youpet.presenter.CollectPresenter;
import com.valberex.youpet.view.CircleProgressBarTextView;
import com.cjt2325.cameralibrary.CameraInterface;
import com.cjt2325.cameralibrary.jCameraview;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.PreViewFrameListener;
import com.brabevex.base.BaseMVPActivity;
import com.brabevex.thread.Callback;
import com.brabevex.thread.Dispatcher;
import com.brabevex.util.ToastUtil;
import com.brabevex.util.utils.Constant;
import com.veldatia.util.AESUtil;
import com.veldatia.util.FileUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@SuppressLint("NewApi")
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
@Route(path = "/pet/PetDetailActivity")
public class CollectActivity extends BaseMVPActivity<CollectPresenter> implements CollectContract.View {

    private static final String TAG = "ContentValues";

    private jCameraview jCameraView;
    private RelativeLayout mRlProgress;
    private ProgressBar collectProgress;
    private TextView mTvTakeCount;
    private String id;
    private int checkImgCount;
    private LinearLayout mLlTip;
    private TextView mTvTakeTips;
    private RelativeLayout mRlTime;
    private RelativeLayout mRlCheck;
    /**
     * Passed to jCameraView.setDuration once in initView and not read anywhere else.
     */
    private int recordTime = 3000;
    /**
     * Selects what the countdown listener shows. It is true while frames are collected and becomes
     * false once the upload begins.
     */
    private boolean isRecording = true;
    private CircleProgressBarTextView mTvRecordTime;
    /**
     * Countdown length in ms given to mTvRecordTime. onResume sets it to collectTime, the upload
     * phase sets it to 3000, and the seconds text scales progress by it.
     */
    private int time = 4;
    private TextView mTvPercent;
    private String videoPath;
    private boolean isDebug = false;
    private int collectTime = 30000;
    /**
     * Holds the System.currentTimeMillis() stamp from onResume until the upload, when it is
     * replaced by the elapsed milliseconds.
     */
    private long catchTime;
    /*************************设置************************/
    private static final long FIFTY_MILLISECONDS = 50 * 1000 * 1000;
    // 每次处理完适当降帧，提高系统稳定性
    private static final long DELAY_STEP_TIME = 10 * 1000 * 1000;
    /**
     * Adapts the frame throttle to the Dispatcher backlog. An empty queue lowers the delay by 10
     * ms, but only while it is above 50 ms. A queue above one raises it by 20 ms, and exactly one
     * leaves it unchanged. Example: two backlog reports take it from 50 to 90 ms, and four empty
     * reports bring it back to 50. It has no upper bound.
     */
    void setQueueSize(int queueSize) {
        if (queueSize == 0 && mDelayTime > FIFTY_MILLISECONDS) {
            mDelayTime -= DELAY_STEP_TIME;
        }

        if (queueSize > 1) {
            mDelayTime += DELAY_STEP_TIME * 2;
        }
    }
    /**
     * Minimum nanoTime gap between two frames handed to the Dispatcher.
     */
    private long mDelayTime = FIFTY_MILLISECONDS;
    /**
     * Set from the first preview frame only, together with the size and format fields below.
     */
    private Camera mCamera;
    private int mFrameWidth;
    private int mFrameHeight;
    /**
     * nanoTime of the last accepted frame. It starts at 0, so the first frame always passes the
     * throttle.
     */
    private long processLastTime;
    private Dispatcher mDispatcher;
    private int mPreviewFormat;
    private long timeTest;

    /**
     * Counts decoded frames on the UI thread. Only counts divisible by detectInterval reach
     * detect.
     */
    private int frameCount;
    private CollectActivityDelegate.OnCollectResultListener collectResultListener;

    /**
     * Files that saveImg wrote successfully: the crops plus the first full frame. They form the
     * upload list and are cleared on each reset.
     */
    private CopyOnWriteArrayList<File> upImgList = new CopyOnWriteArrayList<>();
    /**
     * Makes sure the upload starts at most once per round. It is cleared by the two reset paths.
     */
    private boolean isSuccessTake = false;
    private int upImgCount;
    /**
     * Set to 4 after any non-success status and to 10 after a success, so detection runs less
     * often while the nose is being tracked.
     */
    private int detectInterval = 4;
    /**
     * Counts blurry results and no-nose results toward a threshold of 4. Each counter is reset
     * only when it reaches 4, so the counts need not be consecutive.
     */
    private int noClearCount;
    private int noNoseCount;
    /**
     * When true, successful detections are ignored.
     */
    private boolean isCheckLive;

    @Override
    protected CollectPresenter createPresenter() {
        return new CollectPresenter();
    }

    @Override
    protected void setBar() {
        // Keeps the screen on and fixes portrait orientation. On API 21 and above it uses dark
        // status-bar icons on a black bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.BLACK);
        }
        // Must exist before onResume installs the preview listener that enqueues work on it.
        // onDestroy cancels its work.
        mDispatcher = new Dispatcher();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_collect;
    }

    @Override
    protected void initView() {
        mRlProgress = findViewById(R.id.rl_progress);
        collectProgress = findViewById(R.id.progressBar);
        mTvTakeCount = findViewById(R.id.tv_take_count);
        mTvTakeTips = findViewById(R.id.tv_take_tips);
        mTvRecordTime = findViewById(R.id.tv_record_time);
        mLlTip = findViewById(R.id.ll_tip);
        mRlTime = findViewById(R.id.rl_time);
        mTvPercent = findViewById(R.id.tv_percent);
        mRlCheck = findViewById(R.id.rl_check);
        jCameraView = findViewById(R.id.jcameraview);
        // Preview starts as soon as the view is found, before any listener is attached.
        jCameraView.doStartPreview();
        // Recorded video goes into a JCamera folder under the app's private files directory.
        videoPath = AppApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "JCamera";
        jCameraView.setSaveVideoPath(videoPath);
        jCameraView.setDuration(recordTime);
        jCameraView.setMediaQuality(2 * 1000000);
        /*******************SDK*****************************/
        if (FaceDetUtil.initEngine(Constant.targetPathShape, Constant.targetPathModel) == 100) {
            ToastUtil.showToast("体验已结束，请联系提供者");
            finish();
        }
        // Sets the detector's quality thresholds and logs whatever the native call returns.
        Log.i(TAG, "onNext: " + FaceDetUtil.jniSetQCThresholds(0.5, 0.4, 100.0, 0.03, 1.8, 300.0, 145.0, 0.2, 0.26, 0.35, 192, 192));
    }

    @Override
    protected void initData() {
        super.initData();
        // The id is used in file names, in the auth call and in both listener callbacks. It is
        // null if the extra is absent.
        id = getIntent().getStringExtra("id");
        Log.i(TAG, "initData id: " + id);
    }

    @Override
    protected void addListeners() {
        // Read once from the singleton. It may be null, which both auth callbacks check.
        collectResultListener = CollectActivityDelegate.getInstance().getOnCollectResultListener();

        jCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                Intent intent = new Intent();
                // A camera error ends the screen with result code 103.
                setResult(103, intent);
                finish();
            }

            @Override
            public void AudioPermissionError() {
                Toast.makeText(CollectActivity.this, "请给点录音权限吗?", Toast.LENGTH_SHORT).show();
            }
        });

        mTvRecordTime.setCountdownProgressListener(0, new CircleProgressBarTextView.OnCountdownProgressListener() {
            @Override
            public void onProgress(int what, int progress) {
                // isRecording为true是录制
                if (isRecording) {
                    // During capture a nonzero progress is rounded up by one second. Example: with
                    // time 30000 and progress 100, 100 × 0.05 = 5, so the text reads "6 s". At
                    // zero it shows "0 s" and schedules the timeout reset.
                    if (progress != 0) {
                        mTvRecordTime.setText((int) (progress * (time / 600000f)) + 1 + " s");
                    } else {
                        mTvRecordTime.setText((int) (progress * (time / 600000f)) + " s");
                        mTvRecordTime.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // After 500 ms the timeout stops the preview, hides the check
                                // panel and deletes the Img folder. It then zeroes the counters
                                // and flags so a new round starts empty. The preview is not
                                // restarted here.
                                CameraInterface.getInstance().doStopPreview();
                                showFailDialog();
                                catchTimeOut();
                                mTvRecordTime.setVisibility(View.INVISIBLE);
                                isSuccessTake = false;
                                isCheckLive = false;
                                mTvTakeTips.setVisibility(View.GONE);
                                mRlProgress.setVisibility(View.GONE);
                                upImgList.clear();
                                mRlCheck.setVisibility(View.GONE);
                                upImgCount = 0;
                                checkImgCount = 0;
                            }
                        }, 500);
                    }
                } else {
                    // isRecording为false是图片上传
                    if (progress % 4 == 0 && progress >= 200) {
                        mTvPercent.setText(150 - progress / 4 + "%");
                    }
                }
            }
        });

        findViewById(com.brabevex.R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                finish();
                activityAnimationClose();
            }
        });
        findViewById(R.id.img).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Moves the focus animation to the touch point shifted 200 px down. Returning
                // false leaves the touch event unconsumed.
                jCameraView.setFocusViewWidthAnimation(event.getX(), event.getY() + 200);
                return false;
            }
        });
    }

    /**
     * Creates the Valberex folder under the files directory if it is missing and returns its path.
     * mkdir creates only that last level.
     */
    private String initDir() {
        String rootDir = AppApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "Valberex";
        File valberex = new File(rootDir);
        if (!valberex.exists()) {
            valberex.mkdir();
        }
        return rootDir;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("TAG", "onStart:Camera ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start of the timing that is later sent with the auth request.
        catchTime = System.currentTimeMillis();
        jCameraView.onResume();
        // Each resume restarts the countdown at collectTime.
        time = collectTime;
        mTvRecordTime.setTimeMillis(time);
        mTvRecordTime.reStart();
        mTvRecordTime.setVisibility(View.VISIBLE);

        jCameraView.setPreviewFrameListener(new PreViewFrameListener() {
            @Override
            public void onPreview(final byte[] frame, final Camera camera, int featureWidth, int featureHeight, int previewFormat, int width) {
                // Camera size and format are cached from the first frame. Later frames reuse these
                // values because mCamera is never cleared.
                if (mCamera == null) {
                    mCamera = camera;
                    Camera.Parameters parameters = camera.getParameters();
                    Camera.Size size = parameters.getPreviewSize();
                    mFrameHeight = size.height;
                    mFrameWidth = size.width;
                    mPreviewFormat = parameters.getPreviewFormat();
                }

                long time = System.nanoTime();

                // Frames that arrive within mDelayTime of the last accepted one are dropped before
                // any decoding.
                if (Math.abs(time - processLastTime) < mDelayTime) {
                    return;
                }

                processLastTime = time;

                // The frame is queued for decoding, and the returned count feeds setQueueSize to
                // tune the throttle.
                int queueSize = mDispatcher.newRunnable(frame, camera, 0, 0, 0,
                        width + 90, new Callback() {
                            @Override
                            public void onDecodeComplete(final Bitmap result) {
                                try {
                                    // Moves to the UI thread so that frameCount, the views and
                                    // detect all run there.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            frameCount++;
                                            // The gate depends on the running count, not on frames
                                            // since the last detection. Example: if a success
                                            // happens at frame 12, the interval becomes 10 and the
                                            // next detection comes at frame 20.
                                            if (frameCount % detectInterval == 0) {
                                                detect(result);
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                ).enqueue();

                setQueueSize(queueSize);

            }
        });

    }

    /**
     * The Observable has no schedulers, so the detector runs synchronously on the calling UI
     * thread, and onNext and onComplete follow in that order. A null bitmap or a null result emits
     * nothing, so onComplete and its recycle do not run.
     */
    private void detect(final Bitmap result) {
        Observable.create(new ObservableOnSubscribe<VisionDetRet>() {
            @Override
            public void subscribe(ObservableEmitter<VisionDetRet> emitter) {
                if (result == null) {
                    return;
                }
                VisionDetRet results;
                timeTest = System.currentTimeMillis();
                Log.i(TAG, "subscribe:0= " + timeTest);
                // 调用检测接口
                results = FaceDetUtil.detect(result);
                Log.i(TAG, "subscribe:1= " + (System.currentTimeMillis() - timeTest));
                if (results == null) {
                    return;
                }
                emitter.onNext(results);
                emitter.onComplete();

            }
        }).subscribe(new Observer<VisionDetRet>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(VisionDetRet visionDetRet) {
                Log.e(TAG, "onNext: visionDetRet" + visionDetRet.toString());
                int statusCode = visionDetRet.getmStatusCode();
                switch (statusCode) {
                    case 0:
                        // 检测正常
                        if (isCheckLive) {
                            return;
                        }
                        if (mTvTakeTips.getVisibility() == View.VISIBLE) {
                            mTvTakeTips.setVisibility(View.GONE);
                        }
                        // Checked before the increment, so it fires when 3 or 10 successes came
                        // before this one. It turns the flash off unless it is already off or the
                        // view's isFlashOn flag is set.
                        if (isConfident(0, checkImgCount)) {
                            if (!"off".equals(CameraInterface.getInstance().getFlashMode()) && !jCameraView.isFlashOn) {
                                CameraInterface.getInstance().setFlashMode("off");
                            }
                        }
                        checkImgCount++;
                        detectInterval = 10;
                        // The crop is the detection box. Its width and height are taken as
                        // absolute differences of the edges.
                        int width = Math.abs(visionDetRet.getLeft() - visionDetRet.getRight());
                        int height = Math.abs(visionDetRet.getTop() - visionDetRet.getBottom());
                        final Bitmap bitmap = Bitmap.createBitmap(result, visionDetRet.getLeft(), visionDetRet.getTop(), width, height);
                        String rootDir = AppApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "Img" ;
                        File file = new File(rootDir);
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        // The first success of a round also saves the full frame, which goes into
                        // the upload list.
                        if (checkImgCount == 1) {
                            saveImg(rootDir,"BigImg", result, false);
                        }
                        if (isConfident(0, checkImgCount)) {
                            if ("torch".equals(CameraInterface.getInstance().getFlashMode())) {
                            }
                        }
                        if (isConfident(1, checkImgCount)) {
                        }
                        upImgCount++;
                        saveImg(rootDir,"", bitmap, false);
                        if (mRlProgress.getVisibility() != View.VISIBLE) {
                            mRlProgress.setVisibility(View.VISIBLE);
                        }
                        // The shown percentage is upImgCount × 10, capped at 100. Example: 7 crops
                        // show 70%. The progress bar receives the uncapped value.
                        mTvTakeCount.setText("认证: " + (upImgCount * 100 / 10 > 100 ? 100 : upImgCount * 100 / 10) + "%");
                        // The animated setter exists from API 24; older devices get the plain one.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            collectProgress.setProgress((upImgCount * 100 / 10), true);
                        else
                            collectProgress.setProgress(upImgCount * 100 / 10);
                        // The upload triggers on the tenth success. If the list is empty it
                        // returns with isSuccessTake already set, so no upload happens until a
                        // reset clears it.
                        if (checkImgCount >= 10) {
                            if (!isSuccessTake) {
                                isSuccessTake = true;
                                // 本次拍摄成功
                                int size = upImgList.size();
                                if (0 == size) {
                                    return;
                                }
                                // Hides the capture UI, stops the preview and restarts the
                                // countdown at 3000 ms so the listener shows percentages instead.
                                isRecording = false;
                                mLlTip.setVisibility(View.GONE);
                                mRlTime.setVisibility(View.GONE);
                                mTvRecordTime.setVisibility(View.GONE);
                                mRlProgress.setVisibility(View.GONE);
                                CameraInterface.getInstance().doStopPreview();
                                time = 3000;
                                mTvRecordTime.setTimeMillis(time);
                                mTvRecordTime.reStart();

                                mRlCheck.setVisibility(View.VISIBLE);
                                // The shared part list is rebuilt from the saved files. Each file
                                // becomes an octet-stream form part named "imgs" under its own
                                // file name.
                                if (imgs.size() != 0) {
                                    imgs.clear();
                                }
                                Log.i(TAG, "onNext upImgList: " + upImgList);
                                for (File upfile : upImgList) {
                                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"),
                                            upfile);
                                    String fileName = upfile.getName();
                                    Log.i(TAG, "onNext upImgList: " + fileName);
                                    MultipartBody.Part part = MultipartBody.Part.createFormData("imgs", fileName, requestBody);
                                    imgs.add(part);
                                }
                                // Converts catchTime to the milliseconds since onResume. The auth
                                // call gets the id, that value and the encryption of their
                                // concatenated string.
                                catchTime = System.currentTimeMillis() - catchTime;
                                presenter.auth(id, catchTime, AESUtil.encrypt(id + catchTime), imgs);
                            }
                        }
                        break;
                    case 2:
                        // 亮度不足
                        postShowMeg("亮度不足");
                        detectInterval = 4;
                        break;
                    case 3:
                        // 未检测到鼻子
                        noNoseCount++;
                        // The tip appears only on every fourth no-nose result.
                        if (noNoseCount == 4) {
                            noNoseCount = 0;
                            postShowMeg("未检测到鼻子");
                        }
                        detectInterval = 4;
                        break;
                    case 5:
                        // 距离过远
                        postShowMeg("距离过远");
                        detectInterval = 4;
                        break;
                    case 7:
                    case 8:
                        // 清晰度不够，连续4次后重新对焦
                        noClearCount++;
                        // Every fourth blurry result refocuses on the box center. Example: left
                        // 100, right 300, top 50 and bottom 150 give a focus point of (200, 100).
                        if (noClearCount == 4) {
                            noClearCount = 0;
                            int widthall = Math.abs(visionDetRet.getLeft() - visionDetRet.getRight());
                            int heightall = Math.abs(visionDetRet.getTop() - visionDetRet.getBottom());
                            CameraInterface.getInstance().handleFocus(mContext, visionDetRet.getLeft() + widthall / 2, visionDetRet.getTop() + heightall / 2, new CameraInterface.FocusCallback() {
                                @Override
                                public void focusSuccess() {
                                    Log.i(TAG, "onNext focusSuccess: ");
                                }
                            });
                            postShowMeg("清晰度不够");
                        }
                        detectInterval = 4;
                        break;
                    default:
                        detectInterval = 4;
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                Log.i(TAG, "detect onComplete ");
                // Runs after onNext, so the crop and saves are finished before the source bitmap
                // is recycled.
                result.recycle();
            }
        });
    }

    private void saveImg(String rootDir, String fileName, Bitmap bitmap, boolean isSave) {
        // Builds a name of the form "<id>_<fileName><millis>.jpg" inside rootDir. With an empty
        // fileName only the millisecond stamp separates the crops.
        String path = rootDir + File.separator + id + "_" + fileName + System.currentTimeMillis() + ".jpg";
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(path);
            boolean compress = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            // The file is queued for upload only when JPEG compression reports success.
            if (compress) {
                upImgList.add(new File(path));
            }
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postShowMeg(String mes) {
        // Sets the text only when it changes and makes sure the tip is visible.
        if (!mes.equals(mTvTakeTips.getText().toString())) {
            mTvTakeTips.setText(mes);
        }
        if (mTvTakeTips.getVisibility() != View.VISIBLE) {
            mTvTakeTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Type 1 is true at counts 2 and 9, and any other type is true at counts 3 and 10.
     */
    private boolean isConfident(int type, int checkImgCount) {
        if (type == 1) {
            if (checkImgCount == 2 || checkImgCount == 9) {
                return true;
            }
            return false;
        }
        if (checkImgCount == 3 || checkImgCount == 10) {
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        jCameraView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the shared camera preview and cancels pending decode work so no callbacks arrive
        // after the screen is gone.
        CameraInterface.getInstance().doStopPreview();
        mDispatcher.cancelAll();
    }

    /**
     * 失败时隐藏认证提示
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void showFailDialog() {
        mRlCheck.setVisibility(View.GONE);
    }

    private void catchTimeOut() {
        deleteCache();
    }

    private void deleteCache() {
        // Removes the Img folder with its saved images. The timeout path uses this.
        File file = new File(AppApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "Img");
        FileUtil.deleteDirWihtFile(file);
    }

    /**
     * Reused across uploads and cleared before each rebuild.
     */
    List<MultipartBody.Part> imgs = new ArrayList<>();

    /********************Presenter**********************/
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Repeats the timeout reset of preview, visibility, flags, file list and counters, but
        // leaves the Img folder on disk.
        CameraInterface.getInstance().doStopPreview();
        mTvRecordTime.setVisibility(View.INVISIBLE);
        isSuccessTake = false;
        isCheckLive = false;
        mTvTakeTips.setVisibility(View.GONE);
        mRlProgress.setVisibility(View.GONE);
        upImgList.clear();
        mRlCheck.setVisibility(View.GONE);
        upImgCount = 0;
        checkImgCount = 0;
    }

    @Override
    public void showError() {

    }

    @Override
    public void onAuthSuccess() {
        // Reports the id to the listener, if one is registered, and then closes the screen.
        if (collectResultListener != null) {
            collectResultListener.onCollectSuccess(id);
        }
        finish();
    }

    @Override
    public void onAuthFail(int code, String msg) {
        // Passes the failure code and message to the listener, if one is registered, and then
        // closes the screen.
        if (collectResultListener != null) {
            collectResultListener.onCollectFail(code, msg);
        }
        finish();
    }
}
