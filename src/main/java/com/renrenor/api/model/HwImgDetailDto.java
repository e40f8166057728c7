/*
 * Describes one cropped answer image: the question and sub-question it belongs to, by type index
 * and local uuid, the crop rectangle, the owning student, an upload flag and local and remote
 * image locations. HwImgDetailDtoListVo wraps a list of these. Every field is a String, the
 * numeric ones included, and starts null.
 */
package com.renrenor.api.model;

public class HwImgDetailDto {

    /**
     * The type indexes are Strings, so ordering by them compares text: "10" sorts before "9"
     * unless both are parsed to numbers first.
     */
    private String queTypeIndex;
    private String subQueTypeIndex;
    private String localQueUuid;
    private String localSubQueUuid;
    private String fileName;         // 图片名称
    /**
     * Coordinates and sizes are Strings, so cropping code must parse them: for ltx "120" and width
     * "300" the right edge is 120 + 300 = 420 only after Integer.parseInt, while string + gives
     * "120300".
     */
    private String ltx;              // 切人图左上角的x坐标
    private String lty;              // 切人图左上角的y坐标
    private String width;            // 切人图宽
    private String height;           // 切人图长
    private String stuUuid;          // 图片所属学生流水
    /**
     * uploadFlg's 0 and 1 values are text, so test them with equals, not ==, which compares
     * references.
     */
    private String uploadFlg;        // 上传标识：0、未上传，1、已上传
    private String localImageHref;   // 本地图片地址
    private String outerImageHref;   // 图片地址

    public String getQueTypeIndex() {
        return queTypeIndex;
    }

    public void setQueTypeIndex(String queTypeIndex) {
        this.queTypeIndex = queTypeIndex;
    }

    public String getSubQueTypeIndex() {
        return subQueTypeIndex;
    }

    public void setSubQueTypeIndex(String subQueTypeIndex) {
        this.subQueTypeIndex = subQueTypeIndex;
    }

    public String getLocalQueUuid() {
        return localQueUuid;
    }

    public void setLocalQueUuid(String localQueUuid) {
        this.localQueUuid = localQueUuid;
    }

    public String getLocalSubQueUuid() {
        return localSubQueUuid;
    }

    public void setLocalSubQueUuid(String localSubQueUuid) {
        this.localSubQueUuid = localSubQueUuid;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLtx() {
        return ltx;
    }

    public void setLtx(String ltx) {
        this.ltx = ltx;
    }

    public String getLty() {
        return lty;
    }

    public void setLty(String lty) {
        this.lty = lty;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getStuUuid() {
        return stuUuid;
    }

    public void setStuUuid(String stuUuid) {
        this.stuUuid = stuUuid;
    }

    public String getUploadFlg() {
        return uploadFlg;
    }

    public void setUploadFlg(String uploadFlg) {
        this.uploadFlg = uploadFlg;
    }

    public String getLocalImageHref() {
        return localImageHref;
    }

    public void setLocalImageHref(String localImageHref) {
        this.localImageHref = localImageHref;
    }

    public String getOuterImageHref() {
        return outerImageHref;
    }

    public void setOuterImageHref(String outerImageHref) {
        this.outerImageHref = outerImageHref;
    }
}
