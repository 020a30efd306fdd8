/*
 * A speaker and its MPU streams; the public list starts empty and is changed in place.
 */
package cn.obvolor.butelopensdk.constconfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布 MPU 流的发言者及其流
 */
public class MpuSpeaker {
    public String userId;
    public String userName;
    public int mpuSeq;
    public List<MpuInfo> mpuInfoList = new ArrayList<MpuInfo>();
}
