/*
 * Shows a homework answer made of one or more images stacked vertically as the background of a
 * DrawableView, on which the teacher draws red marking strokes. After setData supplies the image
 * records, paint clears the drawing and starts a LoadTask. The task takes each image from a file
 * cache or downloads it from the LAN or outer address, then sizes the canvas to the stacked
 * images. createLines turns drawn strokes into JSON, and refreshPathsData turns that JSON, plus
 * optional text labels, back into strokes. bitmapList is shared by the loader thread and
 * onDestroyView, which recycles the images, under the list's own lock.
 */
package com.galvovex.stbpad.controller.homeworkmark;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galvovex.stbpad.BaseFragment;
import com.galvovex.stbpad.CApp;
import com.galvovex.stbpad.R;
import com.renrenor.api.model.HwImgDetailDto;
import com.renrenor.www.common.BitmapUtil;
import com.renrenor.www.common.Common;
import com.renrenor.www.common.LogUtils;
import com.renrenor.www.common.MD5Util;
import com.renrenor.www.widget.MultiStateView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import me.lormelia.drawableview.DrawableView;
import me.lormelia.drawableview.DrawableViewConfig;
import me.lormelia.drawableview.draw.SerializablePath;

public class ImageFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.read_work_view_pager_item, container, false);
    }

    /**
     * Wires clear, undo and done, then configures the view. Strokes are red with width 10, the
     * same values linesToClass gives restored strokes, and zoom runs from 1x to 3x. The canvas
     * size set here is provisional; onPostExecute replaces it with the stacked image size. A
     * long-press callback reaches the view only if setLongPressListen was called before this runs.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        drawableView = getView().findViewById(R.id.paintView);
        getView().findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawableView.clear();
            }
        });
        toolLayout = getView().findViewById(R.id.tools_layout);
        getView().findViewById(R.id.undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawableView.undo();
            }
        });
        getView().findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolLayout.setVisibility(View.INVISIBLE);
                if (listener != null) {
                    listener.done();
                }
            }
        });
        drawableView.mode = 1;
        config.setStrokeColor(ContextCompat.getColor(getActivity(), R.color.main_red));
        config.setStrokeWidth(10f);
        config.setShowCanvasBounds(false);
        config.setCanvasHeight(Common.designYConvert(800, getActivity()));
        config.setCanvasWidth(Common.designYConvert(1000, getActivity()));
        config.setMinZoom(1f);
        config.setMaxZoom(3f);
        drawableView.setConfig(config);
        if (pressCallBack != null) {
            drawableView.setLongPressCallBack(pressCallBack);
        }
        drawableView.drawCanvas();
        multiStateView = getView().findViewById(R.id.multiview_img_href);
    }

    public DrawableView drawableView;
    public View toolLayout;
    List<HwImgDetailDto> hwImgDetailDtoList;
    /**
     * Decoded images in display order. They are added on the loader's background thread and read
     * on the main thread; keep and onDestroyView both hold this list's lock.
     */
    List<Bitmap> bitmapList = new ArrayList<>();
    /**
     * Cache directory prefix. Cache file names are appended to it with no separator added.
     */
    String savePath = Common.getSDCardPath() + CApp.getIns().getString(R.string.img_path);
    LoadTask loadTask;
    private DrawableViewConfig config = new DrawableViewConfig();
    DrawableView.LongPressCallBack pressCallBack;

    public void setLongPressListen(DrawableView.LongPressCallBack pressListen) {
        this.pressCallBack = pressListen;
    }

    public void setOnDoneListener(OnDoneListener listen) {
        this.listener = listen;
    }

    /**
     * Must be called before paint or loadImageView: the loader walks this list, and onPostExecute
     * compares its size with the number of loaded images.
     */
    public void setData(List<HwImgDetailDto> hwImgDetailDtos) {
        this.hwImgDetailDtoList = hwImgDetailDtos;
    }

    public void paint() {
        drawableView.clear();
        drawableView.resetViewRect();
        loadImageView();
    }

    /**
     * Cancels any running load with interruption and starts a new task, since an AsyncTask
     * instance can execute only once. Both tasks share bitmapList, and the new one clears it
     * first.
     */
    public void loadImageView() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = null;
        loadTask = new LoadTask();
        loadTask.execute();
    }

    public class LoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //加载中
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Starts empty so a retry or a new paint does not add images after the previous
            // load's.
            bitmapList.clear();
            for (int i = 0; i < hwImgDetailDtoList.size(); i++) {
                String imgRefPath = hwImgDetailDtoList.get(i).getLocalImageHref();
                // A record with no local href ends the whole load early. The shortfall makes
                // onPostExecute show the error state.
                if (TextUtils.isEmpty(imgRefPath)) {
                    return null;
                }
                LogUtils.d("ImageFragment", imgRefPath);
                //取url的query作为缓存文件名。
                Uri uri = Uri.parse(imgRefPath);
                // The cache name comes from the local href's query alone. A download from either
                // address is saved under this same name.
                String fileName = MD5Util.MD5Encode(uri.getQuery());
                String fileAbsPath = savePath + fileName;
                File cache = new File(fileAbsPath);
                Bitmap localBm;
                // A cache file that exists but fails to decode counts as a miss and is downloaded
                // again.
                if (cache.exists() && (localBm = BitmapFactory.decodeFile(fileAbsPath)) != null) {
                    //本地文件存在
                    keep(localBm);
                } else {
                    String imageHref;
                    if (CApp.getIns().isLANValid) {
                        imageHref = hwImgDetailDtoList.get(i).getLocalImageHref();
                    } else {
                        imageHref = hwImgDetailDtoList.get(i).getOuterImageHref();
                    }
                    try {
                        URL url = new URL(imageHref);
                        InputStream is = (InputStream) url.getContent();
                        Bitmap downloadBm = BitmapFactory.decodeStream(is);
                        is.close();
                        if (downloadBm != null) {
                            keep(downloadBm);
                            if (Common.isSdcardExist()) {
                                BitmapUtil.save(downloadBm, savePath, fileName);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            LogUtils.d("ImageFragment", "return null==190");
            return null;
        }

        /** Adds a loaded image, or recycles it once the view is gone and this load cancelled. */
        private void keep(Bitmap bitmap) {
            // onDestroyView cancels this task before taking the same lock. So each bitmap is
            // either added before that recycle loop runs or recycled here.
            synchronized (bitmapList) {
                if (isCancelled()) {
                    bitmap.recycle();
                } else {
                    bitmapList.add(bitmap);
                }
            }
        }

        /**
         * AsyncTask skips this for a cancelled task. If any image is missing, the error view is
         * shown, and clicking it runs paint again for a full retry.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (bitmapList.size() == 0 || bitmapList.size() != hwImgDetailDtoList.size()) {
                LogUtils.d("ImageFragment", "MultiStateView.VIEW_STATE_ERROR");
                multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).
                        setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                paint();
                            }
                        });
                return;
            }
            LogUtils.d("ImageFragment", "MultiStateView.VIEW_STATE_CONTENT");
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            // The canvas is as tall as all images together and as wide as the first. Example:
            // images of 1000x1200 and 1000x800 give a 1000x2000 canvas.
            int height = 0;
            for (int i = 0; i < bitmapList.size(); i++) {
                height += bitmapList.get(i).getHeight();
            }
            int width = bitmapList.get(0).getWidth();
            config.setCanvasHeight(height);
            config.setCanvasWidth(width);
            drawableView.setConfig(config);
            drawableView.setBitmapsBg(bitmapList);
            drawableView.resetScale();
            drawableView.drawCanvas();
        }
    }


    /**
     * Cancels the load before recycling under the list's lock; keep relies on that order to
     * recycle bitmaps decoded later. The list keeps its recycled entries until the next load
     * clears it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        synchronized (bitmapList) {
            for (Bitmap bitmap : bitmapList) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        System.gc();
    }

    MultiStateView multiStateView;

    /**
     * Bean for one text label: the point it is centred on and its text. fastjson fills it through
     * these setters when parsing pointTextJson.
     */
    public static class PointText {
        private float centerX;
        private float centerY;
        private String text;

        public float getCenterX() {
            return centerX;
        }

        public void setCenterX(float centerX) {
            this.centerX = centerX;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public float getCenterY() {
            return centerY;
        }

        public void setCenterY(float centerY) {
            this.centerY = centerY;
        }
    }

    /**
     * Adds labels first, then strokes. Malformed label JSON is swallowed so strokes are still
     * restored. resetPaths runs only for a non-empty list, so null or empty paths leave the
     * current strokes as they are.
     */
    public void refreshPathsData(String paths, String pointTextJson) {
        if (pointTextJson != null) {
            try {
                List<PointText> pointText = JSON.parseArray(pointTextJson, PointText.class);
                for (PointText text : pointText) {
                    drawableView.addPathText(text.getCenterX(), text.getCenterY(), text.getText());
                }
            } catch (Exception e) {
            }
        }
        ArrayList<SerializablePath> pathList = linesToClass(paths);
        if (pathList.size() > 0) {
            drawableView.resetPaths(pathList);
        }
    }

    /**
     * Writes a JSON array of strokes in drawing order, each an array of points. linesToClass reads
     * indices 0 and 1 of each point, so the output reads back as the same strokes.
     */
    public String createLines() {
        ArrayList<ArrayList<float[]>> lines = new ArrayList<>();
        for (int i = 0; i < drawableView.getPaths().size(); i++) {
            SerializablePath serializablePath = drawableView.getPaths().get(i);
            lines.add(serializablePath.pathPoints);
        }
        return JSON.toJSONString(lines);
    }

    /**
     * In each stroke, saveMoveTo starts at the first point and saveLineTo joins the rest. Example:
     * [[[1,2],[3,4],[5,6]]] gives one path that moves to (1,2), then draws lines to (3,4) and
     * (5,6). A null or empty string gives an empty list.
     */
    private ArrayList<SerializablePath> linesToClass(String lineJsonString) {
        ArrayList<SerializablePath> pathList = new ArrayList<>();
        if (!TextUtils.isEmpty(lineJsonString)) {
            JSONArray jsonArray = JSON.parseArray(lineJsonString);
            for (int i = 0; i < jsonArray.size(); i++) {
                ArrayList<float[]> tempList = (ArrayList<float[]>) JSON.parseArray(jsonArray.get(i).toString(), float[].class);
                SerializablePath path = new SerializablePath();
                for (int k = 0; k < tempList.size(); k++) {
                    if (k == 0) {
                        path.saveMoveTo(tempList.get(k)[0], tempList.get(k)[1]);
                    } else {
                        path.saveLineTo(tempList.get(k)[0], tempList.get(k)[1]);
                    }
                }
                path.setColor(ContextCompat.getColor(getActivity(), R.color.main_red));
                path.setWidth(10f);
                pathList.add(path);
            }
        }
        return pathList;
    }

    /**
     * Called by the done button after the tools are hidden. While it is null, done only hides
     * them.
     */
    public OnDoneListener listener;

    public interface OnDoneListener {
        void done();
    }
}
