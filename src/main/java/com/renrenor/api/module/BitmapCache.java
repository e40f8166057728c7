/*
 * Pre-downloads students' answer images for homework awaiting marking into a local folder. start
 * asks Mark for the teacher's class jobs, then on a new thread fetches each job's student image
 * details through a blocking Mark call. Every image whose cache file is missing is downloaded from
 * the LAN or the outer address and saved under a name derived from its local href. Failures only
 * produce log lines or are dropped; no callback reports completion.
 */
package com.renrenor.api.module;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.renrenor.api.ResResult;
import com.renrenor.api.model.ClassJobDto;
import com.renrenor.api.model.ClassJobDtoListVo;
import com.renrenor.api.model.HwImgDetailDto;
import com.renrenor.api.model.HwStuQueImgDto;
import com.renrenor.api.model.HwStuQueImgDtoListVo;
import com.renrenor.api.restartinterface.IRestart;
import com.renrenor.www.common.BitmapUtil;
import com.renrenor.www.common.Common;
import com.renrenor.www.common.LogUtils;
import com.renrenor.www.common.MD5Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class BitmapCache {

    /**
     * Used by plain string concatenation with the file name, so it must end with a path separator.
     */
    String savePath;
    /**
     * Created once per cache with the caller's IRestart, so its requests carry that context's tag
     * and restart handling.
     */
    Mark mark;

    public BitmapCache(String savePath,IRestart context) {
        this.savePath = savePath;
        mark = new Mark(context);
    }

    /**
     * isLANValid chooses which of the two image addresses is downloaded, but the cache file name
     * is always derived from the local address. The same image therefore maps to one file
     * whichever network was used.
     */
    public void start(String teacherUuid, final boolean isLANValid) {
        //缓存作业图片
        mark.getClassJobListForMark(teacherUuid, new ResResult<ClassJobDtoListVo>() {
            @Override
            public void succeed(final ClassJobDtoListVo obj) {
                // getStuAnsImgAndMarkInfo returns its value directly and the image fetches are
                // blocking, so all of this runs on a fresh thread instead of inside the callback.
                // Each call to start spawns its own thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        List<ClassJobDto> classJobDtoList = obj.getClassJobDtoList();
                        if (!Common.isListEmpty(classJobDtoList)) {
                            for (ClassJobDto classJobDto : classJobDtoList) {
                                // A null reply for one job is skipped, and the loop moves on to
                                // the next job.
                                HwStuQueImgDtoListVo hwStuQueImgDtoListVo = mark.getStuAnsImgAndMarkInfo(
                                        classJobDto.getClassUuid(), classJobDto.getTngCaseUuid());
                                LogUtils.d("BitmapCache", "HwStuQueImgDtoListVo-->" + hwStuQueImgDtoListVo);
                                if (hwStuQueImgDtoListVo != null) {
                                    List<HwStuQueImgDto> hwStuQueImgDtoList = hwStuQueImgDtoListVo.getListHwStuQueImgDto();
                                    if (!Common.isListEmpty(hwStuQueImgDtoList)) {
                                        for (HwStuQueImgDto hwStuQueImgDto : hwStuQueImgDtoList) {
                                            LogUtils.d("BitmapCache", "HwStuQueImgDto-->" + hwStuQueImgDto.getStuName());
                                            List<HwImgDetailDto> listHwImgDetailDto =
                                                    hwStuQueImgDto.getHwImgDetailDtoList();
                                            for (final HwImgDetailDto hwImgDetailDto : listHwImgDetailDto) {
                                                String localImageHref = hwImgDetailDto.getLocalImageHref();
                                                // Images with no local href are skipped entirely,
                                                // even if an outer href exists, since the cache key
                                                // comes from the local href.
                                                if (!TextUtils.isEmpty(localImageHref)) {
                                                    Uri uri = Uri.parse(localImageHref);
                                                    // Only the query part of the URI is hashed. For
                                                    // example, two hrefs with different hosts but the
                                                    // same query share one cache file.
                                                    String fileName = MD5Util.MD5Encode(uri.getQuery());
                                                    String fileAbsPath = savePath + fileName;
                                                    File cache = new File(fileAbsPath);
                                                    // An existing file is never re-downloaded, so
                                                    // repeated start calls only fetch images not yet
                                                    // cached.
                                                    if (!cache.exists()) {
                                                        // 局域网可用时走内网地址，否则走外网地址
                                                        String imageHref;
                                                        if (isLANValid) {
                                                            imageHref = hwImgDetailDto.getLocalImageHref();
                                                        } else {
                                                            imageHref = hwImgDetailDto.getOuterImageHref();
                                                        }
                                                        Bitmap dlBm = null;
                                                        try {
                                                            // URL.getContent is cast to InputStream and decoded.
                                                            // decodeStream returns null for undecodable data,
                                                            // which the null check below handles.
                                                            InputStream in = (InputStream) new URL(imageHref).getContent();
                                                            dlBm = BitmapFactory.decodeStream(in);
                                                            in.close();
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                        if (dlBm == null) {
                                                            LogUtils.d("BitmapCache", "null-->" + imageHref);
                                                        } else {
                                                            LogUtils.d("BitmapCache", "not null-->" + imageHref);
                                                        }
                                                        if (dlBm != null) {
                                                            // Without external storage the downloaded bitmap is
                                                            // dropped, and nothing is written.
                                                            if (Common.isSdcardExist()) {
                                                                BitmapUtil.save(dlBm, savePath, fileName);
                                                            }
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }).start();
            }

            // A failed job-list request is ignored, so nothing is cached and the caller is not
            // told.
            @Override
            public void fail(String error) {
            }
        });
    }
}
