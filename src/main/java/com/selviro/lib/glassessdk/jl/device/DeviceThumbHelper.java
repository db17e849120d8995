/*
 * Fetches thumbnails of videos on the device and hands each received image to the listener of the
 * request that asked for it. Requests queue in a VideoThumbQueueTask, whose callback sends either
 * a single content-frame request or a cover request for a list of videos. When the send reply is
 * 1, that request becomes the current thumbRequest. The device then announces readiness on
 * CommandBus, which opens the VideoThumbnail connection. Each incoming frame is delivered as
 * received for AVI paths or first converted to JPG by FrameCodec, and each success or failure
 * removes the head file of thumbRequest.list on the handler thread. When the device signals
 * completion, the connection closes and the queue is woken for the next request.
 */
package com.selviro.lib.glassessdk.jl.device;

import android.text.TextUtils;

import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.jieli.lib.dv.control.model.PictureInfo;
import com.jieli.lib.dv.control.player.OnCompletedListener;
import com.jieli.lib.dv.control.player.OnFrameListener;
import com.jieli.lib.dv.control.player.VideoThumbnail;
import com.jieli.media.codec.FrameCodec;
import com.jieli.media.codec.bean.MediaMeta;
import com.selviro.lib.glassessdk.common.data.FileInfo;
import com.selviro.lib.glassessdk.common.util.Dbug;
import com.selviro.lib.glassessdk.jl.device.cmd.CommandBus;
import com.selviro.lib.glassessdk.jl.device.cmd.IObserver;
import com.selviro.lib.glassessdk.jl.device.thumb.OnRequestListener;
import com.selviro.lib.glassessdk.jl.device.thumb.RequestCallback;
import com.selviro.lib.glassessdk.jl.device.thumb.ThumbRequest;
import com.selviro.lib.glassessdk.jl.device.thumb.VideoThumbQueueTask;
import com.selviro.lib.glassessdk.jl.util.HandlerUtil;

import java.util.ArrayList;
import java.util.List;

public final class DeviceThumbHelper {
    private final String tag = this.getClass().getSimpleName();
    private VideoThumbQueueTask videoThumbQueueTask;

    /**
     * The request being served; set only from a send reply with code 1, and the head of its list
     * is the file the next frame is matched to.
     */
    private ThumbRequest thumbRequest;
    private VideoThumbnail mVideoThumbnail;
    private FrameCodec mFrameCodec;

    private static volatile DeviceThumbHelper instance;

    public static DeviceThumbHelper getInstance() {
        if (instance == null) {
            synchronized (DeviceThumbHelper.class) {
                if (instance == null) {
                    instance = new DeviceThumbHelper();
                }
            }
        }
        return instance;
    }

    private DeviceThumbHelper() {
        // The observer is registered and the queue started here, so queued requests and device
        // topics are handled as soon as the singleton exists.
        prepare();
    }

    /**
     * Both topics act the same way: status "0" opens the data connection, and any other status or
     * missing params is only logged.
     */
    private final IObserver<CmdInfo> cmdObserver = new IObserver<CmdInfo>() {
        @Override
        public void onCommand(CmdInfo cmdInfo) {
            //视频封面状态
            if ("MULTI_COVER_FIGURE".equals(cmdInfo.getTopic())) {
                if (cmdInfo.getParams() != null && "0".equals(cmdInfo.getParams().get("status"))) {
                    Dbug.w(tag, "-MULTI_VIDEO_COVER- ready " + cmdInfo);
                    createConnection();
                } else {
                    Dbug.w(tag, "-MULTI_VIDEO_COVER- complete");
                }
            }

            //视频缩略帧状态
            if ("THUMBNAILS".equals(cmdInfo.getTopic())) {
                if (cmdInfo.getParams() != null && "0".equals(cmdInfo.getParams().get("status"))) {
                    Dbug.w(tag, "-Frame THUMBNAILS- ready");
                    createConnection();
                } else {
                    Dbug.w(tag, "-Frame THUMBNAILS- complete");
                }
            }
        }
    };

    /**
     * 获取预览图分帧的队列回调
     */
    private final RequestCallback<ThumbRequest> requestRequestCallback = new RequestCallback<ThumbRequest>() {
        // Returns true when a request was sent to the device and false when there was nothing to
        // send, such as an empty frame request or a list with no videos.
        @Override
        public boolean onRequest(ThumbRequest request) {
            Dbug.i(tag, "requestRequestCallback onRequest");
            if (request.requestFrameThumb) {
                return handleFrameThumbRequest(request);
            } else {
                return handleCoverThumbRequest(request);
            }
        }
    };


    /**
     * 预览图分帧的结果
     */
    private final OnFrameListener onFrameReceivedListener = new OnFrameListener() {
        @Override
        public void onFrame(byte[] bytes, PictureInfo mediaInfo) {
            if (bytes == null || mediaInfo == null) {
                Dbug.e(tag, "onFrame: object is null");
                onFailureCallback("Received frame error");
                return;
            }
            String path = mediaInfo.getPath();
            Dbug.i(tag, "onFrameReceivedListener: mediaInfo =" + mediaInfo.toString());
            // Frames for paths ending in .AVI or .avi are delivered as received, with no size
            // check and no JPG conversion.
            if (!TextUtils.isEmpty(path) && (path.endsWith(".AVI") || path.endsWith(".avi"))) {
                onCompleteCallback(bytes);
                return;
            }
            int width = mediaInfo.getWidth();
            int height = mediaInfo.getHeight();
            // A frame with zero or negative size cannot be converted, so it is reported as a
            // failure, which still removes the head file and keeps later frames aligned.
            if (width <= 0 || height <= 0) {
                Dbug.e(tag, "Error:width&height=" + width + " + " + height);
                onFailureCallback("The width and height of frame incorrect");
            } else {
                // The listener is set before each conversion; a false return means conversion did
                // not start and counts as a failure, while on true the result arrives later
                // through onFrameCodecListener.
                mFrameCodec.setOnFrameCodecListener(onFrameCodecListener);
                if (!mFrameCodec.convertToJPG(bytes, width, height, path)) {
                    Dbug.e(tag, "-convertToJPG- fail!!");
                    onFailureCallback("The frame could not be converted");
                } else {
                    Dbug.i(tag, "-convertToJPG- success");
                }
            }
        }
    };

    /**
     * 预览图数据接收完成
     */
    private final OnCompletedListener onCompletedListener = () -> {
        Dbug.i(tag, "Receive data from device completed...");
        // Closing the connection and waking the queue lets the next queued request run.
        clear();
    };

    /**
     * 预览图分帧-压缩结果
     */
    private final FrameCodec.OnFrameCodecListener onFrameCodecListener = new FrameCodec.OnFrameCodecListener() {
        @Override
        public void onCompleted(byte[] bytes, MediaMeta mediaMeta) {
            onCompleteCallback(bytes);
        }

        @Override
        public void onError(String message) {
            onFailureCallback(message);
        }
    };

    /**
     * 请求单个视频预览帧
     */
    public ThumbRequest requestVideoFrameThumb(FileInfo fileInfo, OnRequestListener<FileInfo> listener) {
        // A single file is wrapped in a list with requestFrameThumb set to true; the returned
        // request can be passed to cancel().
        List<FileInfo> fileInfoList = new ArrayList<>();
        fileInfoList.add(fileInfo);

        ThumbRequest request = new ThumbRequest(fileInfoList, true, listener);
        videoThumbQueueTask.add(request);
        return request;
    }

    /**
     * 请求单个视频预览图
     */
    public ThumbRequest requestVideoCoverThumb(FileInfo fileInfo, OnRequestListener<FileInfo> listener) {
        Dbug.i(tag, "requestVideoCoverThumb videoThumbQueueTask.add. isRunning=" + videoThumbQueueTask.isRunning() + " fileInfo=" + fileInfo);
        List<FileInfo> fileInfoList = new ArrayList<>();
        fileInfoList.add(fileInfo);
        return requestVideoCoverThumb(fileInfoList, listener);
    }

    /**
     * 请求多个视频预览图
     */
    public ThumbRequest requestVideoCoverThumb(List<FileInfo> fileInfo, OnRequestListener<FileInfo> listener) {
        // This constructor creates a cover request; the queue callback later picks the video
        // entries out of the list.
        ThumbRequest request = new ThumbRequest(fileInfo, listener);
        Dbug.i(tag, "requestVideoCoverThumb videoThumbQueueTask.add. isRunning=" + videoThumbQueueTask.isRunning());
        videoThumbQueueTask.add(request);
        return request;
    }

    /**
     * The codec and thumbnail objects are reused if present, but a new queue task is always
     * created and started.
     */
    private void prepare() {
        CommandBus.getInstance().register(cmdObserver);
        if (mVideoThumbnail == null) {
            mVideoThumbnail = new VideoThumbnail();
        }

        if (mFrameCodec == null) {
            mFrameCodec = new FrameCodec();
        }

        videoThumbQueueTask = new VideoThumbQueueTask(requestRequestCallback);
        videoThumbQueueTask.start();
    }

    private void createConnection() {
        // The connection uses the address of the main DeviceClient; a failed create is followed by
        // close() and one more create on the same port.
        String address = ClientManager.getClient().getAddress();
        //创建video/multi-cover 连接
        if (!mVideoThumbnail.create(2226, address)) {
            Dbug.w(tag, "Close again");
            mVideoThumbnail.close();
            mVideoThumbnail.create(2226, address);
        }
        //接收预览图预览帧
        mVideoThumbnail.setOnFrameListener(onFrameReceivedListener);
        //预览图（多个视频）展示结束
        mVideoThumbnail.setOnCompletedListener(onCompletedListener);

        // onStart() is skipped when no send has succeeded yet, because thumbRequest is still null
        // then.
        if (thumbRequest != null) {
            thumbRequest.onStart();
        }
    }

    /**
     * 获取视频预览帧的队列回调
     **/
    private synchronized boolean handleFrameThumbRequest(ThumbRequest request) {
        // A null request, a null list or an empty list sends nothing and returns false.
        if (request == null || request.list == null || request.list.size() <= 0) {
            return false;
        }
        Dbug.i(tag, "handleFrameThumbRequest");
        // Only the first file is used, with its path and offset; true is returned once the send is
        // issued, before the reply arrives.
        FileInfo mediaInfo = request.list.get(0);
        ClientManager.getClient().tryToRequestVideoContentThumbnail(mediaInfo.getPath(), mediaInfo.getOffset(), 1000, 1, new SendResponse() {
            @Override
            public void onResponse(Integer code) {
                if (code != 1) {
                    Dbug.e(tag, "Send failed");
                } else {
                    thumbRequest = request;
                }
            }
        });

        return true;
    }

    /**
     * 请求多个视频预览图的队列回调
     */
    private synchronized boolean handleCoverThumbRequest(ThumbRequest request) {
        // Only video entries become paths; for example, a list of video a, photo b and video c
        // sends [a, c], and a list without videos returns false without sending.
        List<String> paths = new ArrayList<>();
        final List<FileInfo> fileInfoList = request.list;
        for (FileInfo fileInfo : fileInfoList) {
            if (!fileInfo.isVideo()) {
                continue;
            }
            paths.add(fileInfo.getPath());
        }
        if (paths.size() > 0) {
            Dbug.i(tag, "handleRequest:" + paths.size());
            ClientManager.getClient().tryToRequestVideoCover(paths, new SendResponse() {
                @Override
                public void onResponse(Integer code) {
                    if (code != 1) {
                        Dbug.e(tag, "Send failed");
                    } else {
                        Dbug.e(tag, "Send OK");
                        thumbRequest = request;
                    }
                }
            });
            return true;
        }
        return false;
    }

    private void onCompleteCallback(final byte[] bytes) {
        // Checked once before posting so no work is queued without a target, and checked again
        // inside the runnable because thumbRequest may change before it runs.
        if (thumbRequest == null || thumbRequest.list.size() <= 0){
            Dbug.e(tag, "thumbRequests is null!!");
            return;
        }

        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                if (thumbRequest == null || thumbRequest.list.size() <= 0) {
                    Dbug.e(tag, "thumbRequests is null");
                    return;
                }
                // Each delivered image takes the head file; for a list of three files, three
                // frames map to them in order and leave zero.
                final FileInfo fileInfo = thumbRequest.list.remove(0);
                Dbug.e(tag, "thumbRequests left size:" + thumbRequest.list.size() + " byteSize:" + bytes.length + " " + fileInfo.getPath());
                thumbRequest.onCompleted(fileInfo, bytes);
            }
        });

    }

    /**
     * A failure takes the head file off the list, as a completed frame does, so the next frame is
     * matched to the next file.
     */
    private void onFailureCallback(final String msg) {
        Dbug.e(tag, "thumbRequests is Failed!! -->" + msg);
        if (thumbRequest != null) {
            HandlerUtil.post(new Runnable() {
                @Override
                public void run() {
                    if (thumbRequest == null) return;
                    if (thumbRequest.list.size() > 0) thumbRequest.list.remove(0);
                    thumbRequest.onFailure(msg);
                }
            });
        }
    }

    /**
     * Only closes the connection and wakes the queue; thumbRequest is left as it is.
     */
    public void clear() {
        Dbug.i(tag, "clear.... 1");
        if (mVideoThumbnail != null) {
            mVideoThumbnail.close();
        }
        if (videoThumbQueueTask != null) {
            videoThumbQueueTask.wake();
        }
        Dbug.i(tag, "clear.... 2");

    }

    /**
     * Only removes the request from the queue; a request already sent keeps receiving frames.
     */
    public void cancel(ThumbRequest request) {
        Dbug.i(tag, "cancel.... " + request);
        if (videoThumbQueueTask != null) videoThumbQueueTask.remove(request);
    }

    /**
     * Stops the queue, releases the thumbnail link and codec, and unregisters the observer.
     */
    public void destroy() {
        Dbug.i(tag, "destroy.... ");
        if (videoThumbQueueTask != null) {
            videoThumbQueueTask.stopRunning();
            videoThumbQueueTask = null;
        }
        if (mVideoThumbnail != null) {
            mVideoThumbnail.release();
            mVideoThumbnail = null;
        }
        if (mFrameCodec != null) {
            mFrameCodec.setOnFrameCodecListener(null);
            mFrameCodec.destroy();
            mFrameCodec = null;
        }

        CommandBus.getInstance().unregister(cmdObserver);

        // Clearing the singleton makes the next getInstance() build a new helper, which runs
        // prepare() again with a fresh queue.
        instance = null;
    }
}
