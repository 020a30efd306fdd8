/*
 * Moves whiteboard drawing commands between the native geometry library and a UDP processor.
 * Outgoing: the native callback hands each command to createData. createData frames it in
 * little-endian headers, splits it into 1200-byte fragments if needed, and queues it in
 * mConsumeDataMap, which the DealConsumeData thread sends. Incoming: analyzeData parses a packet,
 * drops repeated single-packet messages, reassembles fragments through combineDataPacket, and
 * queues the packet in mUserOrderData; the DealReOrder thread pushes queued data to native in
 * per-sender messageId order. Type 17 packets remove queued outgoing entries. mediaGeometryInit
 * must run before release, which stops both threads and clears the shared maps.
 */
package cn.obvolor.butelopensdk.whiteboard;

import android.view.SurfaceView;

import cn.obvolor.butelopensdk.MeetingInfo;
import cn.obvolor.log.CustomLog;
import cn.obvolor.network.udp.UDPProcessor;

import com.galnefen.MediaGeoMetry.MediaGeoMetryJni;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GeoMetryControl {
    private final String TAG = getClass().getSimpleName();
    // 与底层交互类
    private MediaGeoMetryJni mediaGeoMetryJni = null;

    /**
     * Sink for outgoing bytes, used by transfer2RespsData and by the DealConsumeData thread; it
     * must be set before either one runs.
     */
    private UDPProcessor mWhiteBoardProcessor;

    /**
     * Written as a 2-byte field after packetNum in every packet built by createData; analyzeData
     * does not read it.
     */
    private int mResId = 300;
    /**
     * Written as the first byte of every outgoing packet; setWhiteBoardSendType replaces it.
     */
    private int mSendType = 2;

    /**
     * Partially reassembled multi-packet messages, keyed by sender and messageId (the sender's
     * accountId in the high 32 bits).
     */
    private Map<Long, byte[]> dataMap = new ConcurrentHashMap<Long, byte[]>();
    /**
     * Offsets already received for each message being reassembled, keyed as dataMap, used to drop
     * repeated fragments.
     */
    private Map<Long, List<Integer>> dataRecive = new ConcurrentHashMap<Long, List<Integer>>();
    /**
     * Per sender accountId, maps the messageId of each single-packet message already seen to its
     * dataLen, so analyzeData can drop a repeat with the same id and length.
     */
    private Map<Integer, Map<Integer, Integer>> msgIdMap = new HashMap<Integer, Map<Integer, Integer>>();
    private MeetingInfo mMeetingInfo;
    /**
     * Next outgoing messageId. It runs from 0 to 0x7FFF and then wraps to 0, and every fragment of
     * one message carries the same value.
     */
    private int sendCount = 0;

    /**
     * Set by addStreamInfo and written as the final 4 bytes of every packet built by createData.
     */
    private int mShareUserId;
    /**
     * Set by setGraphicManagerActor and written as a 2-byte field just before mShareUserId in
     * outgoing packets.
     */
    private int mShareType;

    /**
     * Loop flag for DealReOrder; mediaGeometryInit sets it and mediaGeometryUninit clears it
     * before joining the thread.
     */
    private boolean mReOrder;
    private DealReOrder dealReOrder = null;

    /**
     * Loop flag for DealConsumeData, set and cleared in the same places as mReOrder.
     */
    private boolean mConsumeData;
    private DealConsumeData dealConsumeData = null;

    /**
     * Per sender, maps messageId to the last parsed packet with that id, waiting for DealReOrder.
     * Fragments of one message share an id, so each new fragment overwrites the previous entry.
     */
    private Map<Integer, Map<Integer, UnSerializedCmdData>> mUserOrderData = new ConcurrentHashMap<Integer, Map<Integer, UnSerializedCmdData>>();
    /**
     * Per sender, the next messageId that DealReOrder may deliver. It is seeded from the first
     * packet seen from that sender.
     */
    private Map<Integer, Integer> mMinMessageId = new ConcurrentHashMap<Integer, Integer>();
    /**
     * Outgoing packets waiting to be sent, keyed by messageId plus fragment offset; for example,
     * message 5 at offset 1200 uses key 1205.
     */
    private Map<Integer, ConsumeDataInfo> mConsumeDataMap = new ConcurrentHashMap<Integer, ConsumeDataInfo>();

    /**
     * 底层回调函数
     */
    private MediaGeoMetryJni.DrawCommandCallback drawCommandCallback = new MediaGeoMetryJni.DrawCommandCallback() {
        @Override
        public void onCommand(int userId, byte[] command, int len, int iCmd) {
            // The native user id is passed as iCmd, so a positive id makes createData address the
            // packet to that one receiver, and zero or a negative id leaves the destination list
            // empty.
            createData(command, userId);
        }
    };

    /**
     * 构造函数
     */
    public GeoMetryControl() {
        mediaGeoMetryJni = new MediaGeoMetryJni();
    }

    public void setWhiteBoardProcessor(UDPProcessor processor) {
        mWhiteBoardProcessor = processor;
    }

    public void setMeetingInfo(MeetingInfo meetingInfo) {
        mMeetingInfo = meetingInfo;
    }

    /**
     * 数据包解析
     * 
     * @param data
     */
    public void analyzeData(byte[] data) {
        // Any parse failure, such as an index past the end of a short buffer, is caught below and
        // logged, and the packet is dropped with no state change.
        try {
            UnSerializedCmdData unSData = new UnSerializedCmdData();
            // Wire layout, all multi-byte fields little-endian: sendType(1), destUserNum(2),
            // destUserNum ids of 4 bytes each, accountId(4), packetType(1), messageId(2),
            // dataLen(2), data(dataLen), messageLen(2), offset(2), packetNum(2). Trailing bytes
            // after packetNum are ignored.
            unSData.sendType = (short) (data[0] & 0xFF);
            int count = 1;
            short destUserNum = (short) byte2ToUnsignedShort(data, count);
            count += 2;
            unSData.destUserNum = destUserNum;
            List<Integer> al = new ArrayList<Integer>();
            for (int i = 0; i < destUserNum; i++) {
                al.add(byte4ToInt(data, count));
                count += 4;
            }
            unSData.destUserIDList = al;
            int accountId = byte4ToInt(data, count);
            count += 4;
            unSData.accountId = accountId;
            int packetType = (short) (data[count] & 0xFF);
            count += 1;
            unSData.packetType = (short) (packetType);
            int messageId = byte2ToUnsignedShort(data, count);
            count += 2;
            unSData.messageId = (messageId);
            // dataLen decides how many payload bytes are copied, so every field after the payload
            // is located by it.
            int dataLen = (short) byte2ToUnsignedShort(data, count);
            count += 2;
            unSData.dataLen = (short) (dataLen);
            byte[] myData = new byte[dataLen];
            System.arraycopy(data, count, myData, 0, dataLen);
            count += dataLen;
            unSData.data = myData;
            int messageLen = (short) byte2ToUnsignedShort(data, count);
            count += 2;
            unSData.messageLen = (short) (messageLen);
            short offset = (short) byte2ToUnsignedShort(data, count);
            count += 2;
            unSData.offset = (offset);
            short packetNum = (short) byte2ToUnsignedShort(data, count);
            count += 2;
            unSData.packetNum = (packetNum);
            // The receive time lets DealReOrder measure how long this packet has waited, against
            // its 200 ms limit.
            unSData.recvtime = System.currentTimeMillis();

            // 数据包(1)或重发包(33)
            if (unSData.packetType == 1 || unSData.packetType == 33) {
                // 单包数据时，检测是否重复
                if (unSData.packetNum == 1) {
                    // Only whole messages are checked here. A second packet from the same sender
                    // with the same messageId and dataLen returns before it is queued again; a
                    // different length is recorded and accepted.
                    if (msgIdMap.containsKey(accountId)) {
                        Map<Integer, Integer> map = msgIdMap.get(accountId);
                        if (map != null && map.containsKey(messageId) && map.get(messageId) == dataLen) {
                            return;
                        }
                        if (map == null) {
                            map = new HashMap<Integer, Integer>();
                        }
                        map.put(messageId, dataLen);
                    } else {
                        Map<Integer, Integer> map = new HashMap<Integer, Integer>();
                        map.put(messageId, dataLen);
                        msgIdMap.put(accountId, map);
                    }
                }

                // 0x7FFF is the last id before the sender's counter wraps to 0. Forgetting that
                // sender's seen ids lets the reused ids that follow pass the duplicate check.
                if (messageId == 0x7FFF) {
                    if (msgIdMap.containsKey(accountId)) {
                        Map<Integer, Integer> map = msgIdMap.get(accountId);
                        map.clear();
                        msgIdMap.put(accountId, map);
                    }
                }

                // Fragments are reassembled and pushed to native by combineDataPacket, yet they
                // are still queued below. DealReOrder only pushes single-packet entries, so a
                // fragment's queue entry serves only to advance the expected messageId.
                if (unSData.packetNum > 1) {
                    // 多包数据组包
                    combineDataPacket(accountId, unSData.messageId, unSData.offset, unSData.data, unSData.messageLen,
                            unSData.packetNum);
                }
                // A sender with no queue yet starts a new one, and its expected id is set to this
                // packet's id so that delivery begins with it.
                Map<Integer, UnSerializedCmdData> map = mUserOrderData.get(accountId);
                if (mUserOrderData.get(accountId) == null) {
                    map = new ConcurrentHashMap<Integer, UnSerializedCmdData>();
                    //首次进来同步最小messageId
                    mMinMessageId.put(accountId, unSData.messageId);
                }
                //添加当前用户的数据
                map.put(unSData.messageId, unSData);
                mUserOrderData.put(accountId, map);
            } else if (unSData.packetType == 17) {
                // 确认包，不再重发对应数据
                mConsumeDataMap.remove(messageId + offset);
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "analyzeData error 数据异常! " + e.toString());
        }
    }

    /**
     * 组包
     * 
     * @param accountId
     * @param messageId
     * @param offset
     * @param data
     * @param messageLen
     * @param packetNum
     */
    public void combineDataPacket(int accountId, int messageId, int offset, byte[] data, int messageLen,
                                  int packetNum) {
        // Rejects a fragment that would not fit in the message; for example, with messageLen 2500,
        // a 100-byte fragment may start at offsets 0 to 2400.
        if (data == null || offset < 0 || messageLen <= 0 || offset > messageLen - data.length) {
            CustomLog.e(TAG, "combineDataPacket invalid packet messageId=" + messageId + " offset=" + offset
                    + " messageLen=" + messageLen);
            return;
        }
        // The sender id goes in the high 32 bits and the 16-bit messageId in the low bits; for
        // example, account 7 and message 5 give 0x0000000700000005.
        long key = (long) accountId << 32 | messageId;
        // 判断重复包
        List<Integer> lst = dataRecive.get(key);
        // A repeated offset returns before anything is copied, so a resent fragment neither
        // overwrites data nor counts twice toward packetNum.
        if (lst != null) {
            int i = 0;
            for (; i < lst.size(); i++) {
                if (lst.get(i) == offset) {
                    break;
                }
            }
            if (i == lst.size()) {
                lst.add(offset);
                dataRecive.put(key, lst);
            } else {
                return;
            }
        } else {
            lst = new ArrayList<Integer>();
            lst.add(offset);
            dataRecive.put(key, lst);
        }

        byte[] oldData = dataMap.get(key);
        byte[] newData = null;
        // If this fragment gives a different messageLen than the partial message, the whole
        // partial message and its offset list are discarded, and later fragments start over.
        if (oldData != null && oldData.length != messageLen) {
            CustomLog.e(TAG, "combineDataPacket length overflow messageId=" + messageId);
            dataMap.remove(key);
            dataRecive.remove(key);
            return;
        }
        if (oldData != null) {
            newData = oldData;
        } else {
            newData = new byte[messageLen];
        }
        // Each fragment is copied to its own offset in a buffer of messageLen bytes, so the
        // order of arrival does not matter.
        System.arraycopy(data, 0, newData, offset, data.length);
        dataMap.put(key, newData);

        // 判断组包是否完成
        if (lst.size() == packetNum) {
            // Completion is judged by the count of distinct offsets reaching packetNum, not by
            // byte coverage. The finished buffer is pushed once, and its entries are removed so
            // that the same key can start a new message.
            mediaGeoMetryJni.PushCmdData(newData);
            dataMap.remove(key);
            dataRecive.remove(key);
        }
    }

    /**
     * byte2ToUnsignedShort
     * 
     * @param buf
     * @param off
     * @return
     */
    private int byte2ToUnsignedShort(byte[] buf, int off) {
        // Reads two bytes as a little-endian unsigned value from 0 to 65535; for example, {0x34,
        // 0x12} gives 0x1234.
        return buf[off + 1] << 8 & 0xFF00 | buf[off] & 0xFF;
    }

    /**
     * byte4ToInt
     * 
     * @param b
     * @param off
     * @return
     */
    private int byte4ToInt(byte[] b, int off) {
        // Reads four bytes as a little-endian signed int, with the byte at off+3 as the most
        // significant.
        return b[off] & 0xFF | b[off + 1] << 8 & 0xFF00 | b[off + 2] << 16 & 0xFF0000 | b[off + 3] << 24 & 0xFFFFFF00;
    }

    /**
     * 将UnSerializedCmdData转为底层数据并发给接收方
     *
     * @param uscd
     */
    public void transfer2RespsData(UnSerializedCmdData uscd) {
        // Builds a type 17 packet for a received packet, using the same header layout that
        // analyzeData parses.
        try {
            byte[] sendType = {charToByte(uscd.sendType)};
            byte[] status = shortToByte((short) 1);
            byte[] accountIdBt = intToByte(uscd.accountId);
            // The ack carries one destination, the original sender's accountId, and then this
            // client's own accountId in the sender slot, so it returns to the sender. A
            // non-numeric local accountId throws NumberFormatException, which is caught below.
            byte[] destUserId = intToByte(Integer.parseInt(mMeetingInfo.accountId));
            byte[] packetType = {charToByte((short) 17)};
            byte[] messageIdBt = shortToByte((short) uscd.messageId);
            byte[] dataLenBt = shortToByte(uscd.dataLen);
            byte[] messageLenBt = shortToByte(uscd.messageLen);
            byte[] offsetBt = shortToByte(uscd.offset);
            byte[] packetNumBt = shortToByte(uscd.packetNum);

            // 22 fixed header and trailer bytes plus the echoed payload. The resId, shareType and
            // shareUserId trailer that createData writes is not included.
            int count = 1 + 2 + 4 + 4 + 1 + 2 + 2 + uscd.data.length + 2 + 2 + 2;
            byte[] buff = new byte[count];
            System.arraycopy(sendType, 0, buff, 0, sendType.length);
            int i = sendType.length;
            System.arraycopy(status, 0, buff, i, status.length);
            i += status.length;
            System.arraycopy(accountIdBt, 0, buff, i, accountIdBt.length);
            i += accountIdBt.length;
            System.arraycopy(destUserId, 0, buff, i, destUserId.length);
            i += destUserId.length;
            System.arraycopy(packetType, 0, buff, i, packetType.length);
            i += packetType.length;
            System.arraycopy(messageIdBt, 0, buff, i, messageIdBt.length);
            i += messageIdBt.length;
            System.arraycopy(dataLenBt, 0, buff, i, dataLenBt.length);
            i += dataLenBt.length;
            System.arraycopy(uscd.data, 0, buff, i, uscd.data.length);
            i += uscd.data.length;
            System.arraycopy(messageLenBt, 0, buff, i, messageLenBt.length);
            i += messageLenBt.length;
            System.arraycopy(offsetBt, 0, buff, i, offsetBt.length);
            i += offsetBt.length;
            System.arraycopy(packetNumBt, 0, buff, i, packetNumBt.length);

            // The ack is sent at once rather than queued in mConsumeDataMap.
            mWhiteBoardProcessor.send(buff);
        } catch (Exception e) {
            CustomLog.e(TAG, "transfer2RespsData error " + e.toString());
        }

    }

    /**
     * 将数据包转为底层规定格式并发给接收方
     *
     * @param data
     * @return
     */
    private byte[] transfer2ReSendData(byte[] data) {
        // Parsing runs outside the try, so a malformed input throws to the caller; only failures
        // while building the packet return null.
        UnSerializedCmdData uscd = unSerializedCmdData(data);
        try {
            byte[] sendType = {charToByte(uscd.sendType)};
            byte[] status = shortToByte((short) 1);
            byte[] accountIdBt = intToByte(uscd.accountId);
            byte[] destUserId = intToByte(Integer.parseInt(mMeetingInfo.accountId));
            // Same layout as transfer2RespsData, but the packet is typed 33, and the bytes are
            // returned instead of sent.
            byte[] packetType = {charToByte((short) 33)};
            byte[] messageIdBt = shortToByte((short) uscd.messageId);
            byte[] dataLenBt = shortToByte(uscd.dataLen);
            byte[] messageLenBt = shortToByte(uscd.messageLen);
            byte[] offsetBt = shortToByte(uscd.offset);
            byte[] packetNumBt = shortToByte(uscd.packetNum);

            int count = 1 + 2 + 4 + 4 + 1 + 2 + 2 + uscd.data.length + 2 + 2 + 2;
            byte[] buff = new byte[count];
            System.arraycopy(sendType, 0, buff, 0, sendType.length);
            int i = sendType.length;
            System.arraycopy(status, 0, buff, i, status.length);
            i += status.length;
            System.arraycopy(accountIdBt, 0, buff, i, accountIdBt.length);
            i += accountIdBt.length;
            System.arraycopy(destUserId, 0, buff, i, destUserId.length);
            i += destUserId.length;
            System.arraycopy(packetType, 0, buff, i, packetType.length);
            i += packetType.length;
            System.arraycopy(messageIdBt, 0, buff, i, messageIdBt.length);
            i += messageIdBt.length;
            System.arraycopy(dataLenBt, 0, buff, i, dataLenBt.length);
            i += dataLenBt.length;
            System.arraycopy(uscd.data, 0, buff, i, uscd.data.length);
            i += uscd.data.length;
            System.arraycopy(messageLenBt, 0, buff, i, messageLenBt.length);
            i += messageLenBt.length;
            System.arraycopy(offsetBt, 0, buff, i, offsetBt.length);
            i += offsetBt.length;
            System.arraycopy(packetNumBt, 0, buff, i, packetNumBt.length);

            return buff;
        } catch (Exception e) {
            CustomLog.e(TAG, "transfer2ReSendData error " + e.toString());
            return null;
        }
    }

    /**
     * byteToBit
     * 
     * @param b
     * @return
     */
    private String byteToBit(byte b) {
        // Renders a byte as eight '0'/'1' characters, most significant bit first; for example, -1
        // gives "11111111".
        return "" + (b >> 7 & 0x1) + (b >> 6 & 0x1) + (b >> 5 & 0x1) + (b >> 4 & 0x1) + (b >> 3 & 0x1) + (b >> 2 & 0x1)
                + (b >> 1 & 0x1) + (b >> 0 & 0x1);
    }

    /**
     * bitToByte
     *
     * @param bitString
     * @return
     */
    private byte bitToByte(String bitString) {
        // A null string or any length other than 4 or 8 returns 0. Characters other than '0' and
        // '1' make parseInt throw NumberFormatException.
        if (bitString == null) {
            return 0;
        }
    	int len = bitString.length();
    	if (len != 4 && len != 8) {
    		return 0;
    	}
    	// In the 8-bit case a leading '1' is read as two's complement; for example, "11111111" is
    	// 255, and 255 - 256 gives -1.
    	if (len == 8) {// 8 bit处理
    		if (bitString.charAt(0) == '0') {// 正数
    			return (byte)Integer.parseInt(bitString,2);
    		} else {// 负数
    			return (byte)(Integer.parseInt(bitString,2) - 256);
    		}
    	} else {// 4 bit处理
    		// In the 4-bit case the value is always 0 to 15; for example, "1010" gives 10.
    		return (byte)Integer.parseInt(bitString,2);
    	}
    }

    /**
     * 将数据转为底层规定格式并发出去
     *
     * @param data
     * @param iCmd
     */
    private void createData(byte[] data, int iCmd) {
        try {
            // Only the low 8 bits of mSendType are written.
            byte[] sendType = {charToByte((short) mSendType)};
            byte[] status;
            byte[] destUserId = {};
            int destUserNum = 0;
            // The second header field holds the destination count: 1 followed by that id when iCmd
            // is positive, otherwise 0 with no id bytes, which is why the buffers below are 30 or
            // 26 bytes plus payload.
            if (iCmd > 0) {
                destUserNum = 1;
                status = shortToByte((short) destUserNum);
                destUserId = intToByte(iCmd);
            } else {
                destUserNum = 0;
                status = shortToByte((short) destUserNum);
            }

            // Outgoing packets carry this client's accountId from mMeetingInfo, which must be set
            // and numeric; otherwise the exception is caught and the command is lost.
            byte[] accountIdBt = intToByte(Integer.parseInt(mMeetingInfo.accountId));
            byte[] packetType = {charToByte((short) 1)};
            // Every fragment of this message shares this messageId; the counter advances once,
            // after all fragments are queued.
            byte[] sendCountBt = shortToByte((short) sendCount);
            // messageLen is the whole command length, narrowed to 16 bits, so a receiver can size
            // its reassembly buffer.
            byte[] messageLenBt = shortToByte((short) data.length);
            byte[] resIdBt = shortToByte((short) mResId);
            byte[] shareTypeBt = shortToByte((short) mShareType);
            byte[] shareUserIdBt = intToByte(mShareUserId);

            int i = 0;
            // Commands up to 1200 bytes go out as one packet; longer ones are split into 1200-byte
            // fragments.
            if (data.length > 1200) {
                List<byte[]> muliDataBytes = new ArrayList<byte[]>();
                // Fragment count is the ceiling of length / 1200; for example, 2500 bytes give
                // (2500 + 1199) / 1200 = 3 fragments.
                for (int dataIndex = 0; dataIndex < (data.length + 1199) / 1200; dataIndex++) {
                    byte[] muliData;
                    // The last index holds the remainder; for 2500 bytes, index (2500 - 1) / 1200
                    // = 2 gets 2500 - 2400 = 100 bytes, and the others get 1200.
                    if (dataIndex == (data.length - 1) / 1200) {
                        muliData = new byte[data.length - dataIndex * 1200];
                    } else {
                        muliData = new byte[1200];
                    }
                    System.arraycopy(data, dataIndex * 1200, muliData, 0, muliData.length);
                    muliDataBytes.add(muliData);
                }

                for (int dataIndex = 0; dataIndex < muliDataBytes.size(); dataIndex++) {
                    byte[] muliBuff;
                    // A fragment's offset is its index times 1200 (0, 1200, 2400), which
                    // combineDataPacket uses to place it in the rebuilt message.
                    byte[] offsetBt = shortToByte((short) (dataIndex * 1200));
                    if (iCmd > 0) {
                        // Header of 26 bytes: sendType 1, count 2, accountId 4, packetType 1,
                        // messageId 2, dataLen 2, messageLen 2, offset 2, packetNum 2, resId 2,
                        // shareType 2, shareUserId 4. A destination id adds 4 more.
                        muliBuff = new byte[30 + muliDataBytes.get(dataIndex).length];
                    } else {
                        muliBuff = new byte[26 + muliDataBytes.get(dataIndex).length];
                    }
                    byte[] dataMuliLenBt = shortToByte((short) muliDataBytes.get(dataIndex).length);
                    byte[] packetNumBt = shortToByte((short) muliDataBytes.size());

                    System.arraycopy(sendType, 0, muliBuff, 0, sendType.length);
                    i = sendType.length;
                    System.arraycopy(status, 0, muliBuff, i, status.length);
                    i += status.length;
                    if (iCmd > 0) {
                        System.arraycopy(destUserId, 0, muliBuff, i, destUserId.length);
                        i += destUserId.length;
                    }
                    System.arraycopy(accountIdBt, 0, muliBuff, i, accountIdBt.length);
                    i += accountIdBt.length;
                    System.arraycopy(packetType, 0, muliBuff, i, packetType.length);
                    i += packetType.length;
                    System.arraycopy(sendCountBt, 0, muliBuff, i, sendCountBt.length);
                    i += sendCountBt.length;
                    System.arraycopy(dataMuliLenBt, 0, muliBuff, i, dataMuliLenBt.length);
                    i += dataMuliLenBt.length;
                    System.arraycopy(muliDataBytes.get(dataIndex), 0, muliBuff, i, muliDataBytes.get(dataIndex).length);
                    i += muliDataBytes.get(dataIndex).length;
                    System.arraycopy(messageLenBt, 0, muliBuff, i, messageLenBt.length);
                    i += messageLenBt.length;
                    System.arraycopy(offsetBt, 0, muliBuff, i, offsetBt.length);
                    i += offsetBt.length;
                    System.arraycopy(packetNumBt, 0, muliBuff, i, packetNumBt.length);
                    i += packetNumBt.length;
                    System.arraycopy(resIdBt, 0, muliBuff, i, resIdBt.length);
                    i += resIdBt.length;
                    System.arraycopy(shareTypeBt, 0, muliBuff, i, shareTypeBt.length);
                    i += shareTypeBt.length;
                    System.arraycopy(shareUserIdBt, 0, muliBuff, i, shareUserIdBt.length);

                    ConsumeDataInfo consumeDataInfo = new ConsumeDataInfo();
                    consumeDataInfo.data = muliBuff;
                    consumeDataInfo.sendCount = 0;
                    consumeDataInfo.messageId = sendCount;

                    // Keys match what an incoming type 17 packet removes (messageId + offset), so
                    // an ack can cancel the fragment before it is sent.
                    mConsumeDataMap.put(sendCount + (dataIndex * 1200), consumeDataInfo);
                }
            } else {
                byte[] buff;
                // A single-packet message always has offset 0 and packetNum 1, which makes
                // analyzeData skip reassembly and use its duplicate check.
                byte[] offsetBt = shortToByte((short) 0);
                if (iCmd > 0) {
                    buff = new byte[30 + data.length];
                } else {
                    buff = new byte[26 + data.length];
                }
                byte[] dataLenBt = shortToByte((short) data.length);
                byte[] packetNumBt = shortToByte((short) 1);

                System.arraycopy(sendType, 0, buff, 0, sendType.length);
                i = sendType.length;
                System.arraycopy(status, 0, buff, i, status.length);
                i += status.length;
                if (iCmd > 0) {
                    System.arraycopy(destUserId, 0, buff, i, destUserId.length);
                    i += destUserId.length;
                }
                System.arraycopy(accountIdBt, 0, buff, i, accountIdBt.length);
                i += accountIdBt.length;
                System.arraycopy(packetType, 0, buff, i, packetType.length);
                i += packetType.length;
                System.arraycopy(sendCountBt, 0, buff, i, sendCountBt.length);
                i += sendCountBt.length;
                System.arraycopy(dataLenBt, 0, buff, i, dataLenBt.length);

                i += dataLenBt.length;
                System.arraycopy(data, 0, buff, i, data.length);
                i += data.length;
                System.arraycopy(messageLenBt, 0, buff, i, messageLenBt.length);
                i += messageLenBt.length;
                System.arraycopy(offsetBt, 0, buff, i, offsetBt.length);
                i += offsetBt.length;
                System.arraycopy(packetNumBt, 0, buff, i, packetNumBt.length);
                i += packetNumBt.length;
                System.arraycopy(resIdBt, 0, buff, i, resIdBt.length);
                i += resIdBt.length;
                System.arraycopy(shareTypeBt, 0, buff, i, shareTypeBt.length);
                i += shareTypeBt.length;
                System.arraycopy(shareUserIdBt, 0, buff, i, shareUserIdBt.length);

                ConsumeDataInfo consumeDataInfo = new ConsumeDataInfo();
                consumeDataInfo.data = buff;
                consumeDataInfo.sendCount = 0;
                consumeDataInfo.messageId = sendCount;

                // Queued by messageId alone, which equals messageId + 0 for the ack lookup.
                mConsumeDataMap.put(sendCount, consumeDataInfo);
            }
            // The counter wraps after 0x7FFF, matching the receiver's reset of its duplicate map
            // at that id.
            if (sendCount == 0x7FFF) {
                sendCount = 0;
            } else {
                sendCount++;
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "createData error " + e.toString());
        }

    }

    /**
     * char 2 byte
     * 
     * @param s
     * @return
     */
    private byte charToByte(short s) {
        return (byte) (s & 0xFF);
    }

    /**
     * short 2 byte
     *
     * @param s
     * @return
     */
    private byte[] shortToByte(short s) {
        short temp = s;
        byte[] b = new byte[2];
        for (int i = 0; i < b.length; i++) {
            b[i] = new Integer(temp & 0xff).byteValue();
            temp = (short) (temp >> 8); // 向右移8位
        }
        return b;
    }

    /**
     * int 2 byte
     * 
     * @param i
     * @return
     */
    private byte[] intToByte(int i) {
        byte[] bytes = new byte[4];
        bytes[3] = (byte) (0xff & i >> 24);
        bytes[2] = (byte) (0xff & i >> 16);
        bytes[1] = (byte) (0xff & i >> 8);
        bytes[0] = (byte) (0xff & i);
        return bytes;
    }

    /**
     * 释放
     * 
     * @return 0
     */
    public int release() {
        // Maps are cleared first, and then mediaGeometryUninit stops the worker threads and clears
        // them again after the joins.
        CustomLog.d(TAG, "GeoMetryControl::release()");
        dataMap.clear();
        dataRecive.clear();
        msgIdMap.clear();
        mUserOrderData.clear();
        mMinMessageId.clear();
        mConsumeDataMap.clear();
        mediaGeometryUninit();
        return 0;
    }

    /**
     * 初始化
     * 
     * @param logPath
     * @param configPath
     * @param assetPath
     * @param accountId
     * @param callback
     * @return
     */
    public int mediaGeometryInit(String logPath, String configPath, String assetPath, int accountId,
            MediaGeoMetryJni.DrawCommandCallback callback) {
        CustomLog.d(TAG, "mediaGeometryInit logPath=" + logPath + " configPath=" + configPath + " rkPath=" + assetPath + " userid=" + accountId);

        // Both worker threads start before the native init, so they are already polling when the
        // first callback arrives.
        mReOrder = true;
        dealReOrder = new DealReOrder();
        dealReOrder.start();

        mConsumeData = true;
        dealConsumeData = new DealConsumeData();
        dealConsumeData.start();

        // Native is given this class's drawCommandCallback, so every command it produces goes
        // through createData.
        return mediaGeoMetryJni.MediaGeometryInit(logPath, configPath, assetPath, accountId, drawCommandCallback);
    }

    /**
     * 反初始化
     */
    private void mediaGeometryUninit() {
        CustomLog.d(TAG, "mediaGeometryUninit");

        // Each thread sees its flag on its next loop check, so a join can wait up to one sleep of
        // 10 or 100 ms. This must follow mediaGeometryInit, because both thread fields are
        // dereferenced here.
        mReOrder = false;
        try {
            dealReOrder.join();
        } catch (InterruptedException e) {
            CustomLog.d(TAG, "mediaGeometryUninit join dealReOrder thread failed");
        }
        dealReOrder = null;

        mConsumeData = false;
        try {
            dealConsumeData.join();
        } catch (InterruptedException e) {
            CustomLog.d(TAG, "mediaGeometryUninit join dealConsumeData thread failed");
        }
        dealConsumeData = null;

        mUserOrderData.clear();
        mMinMessageId.clear();
        dataMap.clear();
        dataRecive.clear();
        msgIdMap.clear();

        mediaGeoMetryJni.MediaGeometryUninit();
    }

    /**
     * 添加视频资源信息
     * 
     * @param sv
     * @param userid
     * @param streamid
     * @return
     */
    public int addStreamInfo(SurfaceView sv, int userid, int streamid) {
        // The userid stored below becomes mShareUserId, which goes into the trailer of later
        // outgoing packets.
        CustomLog.d(TAG, "addStreamInfo surface=" + sv + " userid=" + userid + " streamid=" + streamid);

        /**
         * 被分享人userId
         */
        this.mShareUserId = userid;

        return mediaGeoMetryJni.AddStreamInfo(sv, userid, streamid);
    }

    /**
     * 删除视频资源信息
     * 
     * @param userid
     * @param streamid
     * @return
     */
    public int removeStreamInfo(int userid, int streamid) {
        CustomLog.d(TAG, "removeStreamInfo userid=" + userid + " streamid=" + streamid);

        return mediaGeoMetryJni.RemoveStreamInfo(userid, streamid);
    }

    /**
     * 设置分享类型
     * 
     * @param type
     *            6: 电子白板
     *            3: 特效绘图
     *            其他: 截屏分享
     * 
     * @return
     */
    public int setGraphicManagerActor(int type) {
        CustomLog.d(TAG, "setGraphicManagerActor type=" + type);

        // The share type is stored before the native call, so later headers carry it whatever the
        // native result is.
        this.mShareType = type;
        int ret = 0;
        if (type == 6) {
            /**
             * 电子白板分享通道
             */
            ret = mediaGeoMetryJni.SetGraphicManagerActor(MediaGeoMetryJni.WHITE_BOARD_MANAGER);
        } else if (type == 3) {
            /**
             * 特效绘图通道
             */
            ret = mediaGeoMetryJni.SetGraphicManagerActor(MediaGeoMetryJni.GRAPHIC_LAYER_MANAGER);
        } else {
            ret = mediaGeoMetryJni.SetGraphicManagerActor(MediaGeoMetryJni.PROGRESS_CAPTURE_MANAGER);
        }
        return ret;
    }

    /**
     * 执行画图命令
     * 
     * @param sel
     *            画图动作
     * @param color
     *            颜色
     * @param widthOrSize
     *            线条宽度
     * @return
     */
    public int operateSelect(int sel, int color, int widthOrSize) {
        CustomLog.d(TAG, "operateSelect sel=" + sel + " color=" + color + " penwidth=" + widthOrSize);

        return mediaGeoMetryJni.OperateSelect(sel, color, widthOrSize);
    }

    /**
     * 取消画图动作
     * 
     * @return
     */
    public int operateCancel() {
        CustomLog.d(TAG, "operateCancel()");

        return mediaGeoMetryJni.OperateCancel();
    }

    /**
     * 申请绘图请求
     * 
     * @param viewid
     * @return
     */
    public int requestDraw(int viewid) {
        CustomLog.d(TAG, "requestDraw userid=" + viewid);

        return mediaGeoMetryJni.RequestDraw(viewid);
    }

    /**
     * 离开
     * 
     * @return
     */
    public int leaveMeeting(int userId) {
        CustomLog.d(TAG, "leaveMeeting userid=" + userId);

        // Only per-sender ordering and duplicate state is removed. Fragments in dataMap and
        // dataRecive are keyed by a combined long and stay until completed or cleared.
        if (msgIdMap.containsKey(userId)) {
            CustomLog.d(TAG, "leaveMeeting remove userid=" + userId + "from msgIdMap!");
            msgIdMap.remove(userId);
        }
        if (mUserOrderData.containsKey(userId)) {
            CustomLog.d(TAG, "leaveMeeting remove userid=" + userId + "from mUserOrderData!");
            mUserOrderData.remove(userId);
        }
        if (mMinMessageId.containsKey(userId)) {
            CustomLog.d(TAG, "leaveMeeting remove userid=" + userId + "from mMinMessageId!");
            mMinMessageId.remove(userId);
        }
        return mediaGeoMetryJni.LeaveMeeting(userId);
    }

    /**
     * 清除数据，userId为0时清除全部
     */
    public void clearData(int userId) {
        CustomLog.d(TAG, "clearData userid=" + userId);

        // Zero also clears outgoing packets not yet sent, while a single userId only clears that
        // sender's incoming ordering and duplicate state.
        if (userId == 0) {
            CustomLog.d(TAG, "白板共享结束 clearData AllMap");
            mConsumeDataMap.clear();
            msgIdMap.clear();
            mUserOrderData.clear();
            mMinMessageId.clear();
            dataMap.clear();
            dataRecive.clear();
        } else {
            if (msgIdMap.containsKey(userId)) {
                CustomLog.d(TAG, "clearData remove userid=" + userId + "from msgIdMap!");
                msgIdMap.remove(userId);
            }
            if (mUserOrderData.containsKey(userId)) {
                CustomLog.d(TAG, "clearData remove userid=" + userId + "from mUserOrderData!");
                mUserOrderData.remove(userId);
            }
            if (mMinMessageId.containsKey(userId)) {
                CustomLog.d(TAG, "clearData remove userid=" + userId + "from mMinMessageId!");
                mMinMessageId.remove(userId);
            }
        }
    }

    /**
     * 输入文字
     * 
     * @param text
     * @param font
     * @param color
     * @param fontSize
     * @param x
     * @param y
     * 
     * @return
     */
    public int drawText(String text, int font, int color, int fontSize, int x, int y) {
        CustomLog.d(TAG,
                "drawText text=" + text + " font=" + font + " color=" + color + " fontSize=" + fontSize + " x=" + x + " y=" + y);

        return mediaGeoMetryJni.DrawText(text, font, color, fontSize, x, y);
    }

    /**
     * 执行WhiteBoardCommand
     * 
     * @param cmd
     * @return
     */
    public int drawCommand(int cmd) {
        CustomLog.d(TAG, "drawCommand cmd=" + cmd);

        return mediaGeoMetryJni.DrawCommand(cmd);
    }

    /**
     * 图片操作
     * 
     * @param sel
     * @param path
     * @param left
     * @param top
     * @param right
     * @param bottom
     * 
     * @return
     */
    public int imageOperate(int sel, String path, int left, int top, int right, int bottom) {
        CustomLog.d(TAG, "imageOperate op=" + sel + " path=" + path + " left=" + left + " top=" + top + " right=" + right
                + " bottom=" + bottom);

        return mediaGeoMetryJni.ImageOperate(sel, path, left, top, right, bottom);
    }

    /**
     * 设置数据包发送类型
     * 
     * @param sendType
     * @return
     */
    public int setWhiteBoardSendType(int sendType) {
        CustomLog.d(TAG, "setWhiteBoardSendType sendType=" + sendType);

        // Takes effect from the next createData call; packets already queued keep their first
        // byte.
        mSendType = sendType;
        return 0;
    }

    /**
     * 数据包解析
     * 
     * @param data
     * @return
     */
    public UnSerializedCmdData unSerializedCmdData(byte[] data) {
        // Parses the same layout as analyzeData, but touches no shared state and catches nothing,
        // so a short buffer throws to the caller.
        UnSerializedCmdData unSData = new UnSerializedCmdData();
        unSData.sendType = (short) (data[0] & 0xFF);
        int count = 1;
        short destUserNum = (short) byte2ToUnsignedShort(data, count);
        count += 2;
        unSData.destUserNum = destUserNum;
        List<Integer> al = new ArrayList<Integer>();
        for (int i = 0; i < destUserNum; i++) {
            al.add(byte4ToInt(data, count));
            count += 4;
        }
        unSData.destUserIDList = al;
        int accountId = byte4ToInt(data, count);
        count += 4;
        unSData.accountId = accountId;
        int packetType = (short) (data[count] & 0xFF);
        count += 1;
        unSData.packetType = (short) (packetType);
        int messageId = byte2ToUnsignedShort(data, count);
        count += 2;
        unSData.messageId = (messageId);
        int dataLen = (short) byte2ToUnsignedShort(data, count);
        count += 2;
        unSData.dataLen = (short) (dataLen);
        byte[] myData = new byte[dataLen];
        System.arraycopy(data, count, myData, 0, dataLen);
        count += dataLen;
        unSData.data = myData;
        int messageLen = (short) byte2ToUnsignedShort(data, count);
        count += 2;
        unSData.messageLen = (short) (messageLen);
        short offset = (short) byte2ToUnsignedShort(data, count);
        count += 2;
        unSData.offset = (offset);
        short packetNum = (short) byte2ToUnsignedShort(data, count);
        count += 2;
        unSData.packetNum = (packetNum);
        unSData.recvtime = System.currentTimeMillis();

        return unSData;
    }

    /**
     * 按messageId顺序将各用户的数据推给底层
     */
    class DealReOrder extends Thread {
        @Override
        public void run() {
            super.run();
            CustomLog.d(TAG, "DealReOrder thread begin");
            // Polls every 10 ms. Each pass visits every sender's queued packets, in map order
            // rather than messageId order.
            while (mReOrder) {
                try {
                    if (mUserOrderData != null && mUserOrderData.size() > 0) {
                        for (Iterator<Map.Entry<Integer, Map<Integer, UnSerializedCmdData>>> entries = mUserOrderData
                                .entrySet().iterator(); entries.hasNext();) {
                            Map.Entry<Integer, Map<Integer, UnSerializedCmdData>> entry = entries.next();
                            long currentTimeMillis = System.currentTimeMillis();
                            Map<Integer, UnSerializedCmdData> subMap = entry.getValue();
                            if (subMap != null && subMap.size() > 0) {
                                for(Iterator<Map.Entry<Integer, UnSerializedCmdData>> it = subMap.entrySet().iterator(); it.hasNext();){
                                	Map.Entry<Integer,UnSerializedCmdData> subEntry = it.next();
                                	if (entry != null && entry.getKey() != null && !"".equals(entry.getKey())) {
                                        int userId = entry.getKey();
                                        // A sender missing from mMinMessageId, for example after
                                        // leaveMeeting removed it while a packet was being queued,
                                        // is logged on each pass.
                                        if (mMinMessageId.containsKey(userId)) {
                                            if (mMinMessageId.get(userId) != null && !"".equals(mMinMessageId.get(userId))) {
                                                int minMessageId = mMinMessageId.get(userId);
                                                // Age is measured against one timestamp per sender,
                                                // taken before that sender's packets are visited.
                                                int time = (int) (currentTimeMillis - subEntry.getValue().recvtime);
                                                int messageId =  subEntry.getValue().messageId;
                                                if (time > 200) {
                                                    // After 200 ms a queued message stops waiting for
                                                    // the gap before it. It is delivered and becomes the
                                                    // new base if its id is the expected id or ahead of it, or
                                                    // if it is more than 0x7D0 (2000) behind. The second
                                                    // case is read as the sender's counter having
                                                    // wrapped from 0x7FFF to 0: for example, expected
                                                    // 32760 and id 3 differ by 32757, which is more than
                                                    // 2000. Any other late id was already passed over
                                                    // and is removed without delivery.
                                                    if (messageId >= minMessageId || (minMessageId - messageId > 0x7D0)) {
                                                        if (subEntry.getValue().packetNum == 1) {
                                                            mediaGeoMetryJni.PushCmdData(subEntry.getValue().data);
                                                        }
                                                        // After a late delivery, the expected id becomes
                                                        // this id + 1 even if smaller ids were never seen,
                                                        // so those ids are later removed without delivery.
                                                        mMinMessageId.put(userId, messageId + 1);
                                                        if (minMessageId - messageId > 0x7D0) {
                                                            // A wrap clears partial fragments for every sender,
                                                            // not only this one.
                                                            dataMap.clear();
                                                            dataRecive.clear();
                                                        }
                                                    }
                                                    it.remove();
                                                } else {
                                                    // Within 200 ms only the expected id is delivered.
                                                    // For example, with expected 10 and ids 11 and 10
                                                    // queued, 10 goes first, and 11 follows in the same
                                                    // pass if visited later, otherwise in the next pass.
                                                    if (messageId == minMessageId) {
                                                        if (subEntry.getValue().packetNum == 1) {
                                                            mediaGeoMetryJni.PushCmdData(subEntry.getValue().data);
                                                        }
                                                        mMinMessageId.put(userId, minMessageId + 1);
                                                        it.remove();
                                                    }
                                                }

                                            } else {
                                                CustomLog.e(TAG, "DealReOrder value==null");
                                            }
                                        } else {
                                            CustomLog.e(TAG, "DealReOrder do not contain key");
                                        }
                                    } else {
                                        CustomLog.e(TAG, "DealReOrder entry==null or entry.getKey()==null");
                                    }
                                }
                            }

                        }
                    }
                    // The sleep is inside the try, so an interrupt is logged and the loop
                    // continues until mReOrder is false.
                    sleep(10);
                } catch (Exception e) {
                    CustomLog.e(TAG, "DealReOrder thread error e=" + e.toString());
                }

            }

            CustomLog.d(TAG, "DealReOrder thread exit");
        }
    }

    /**
     * DealConsumeData
     */
    class DealConsumeData extends Thread {
        @Override
        public void run() {
            super.run();
            CustomLog.d(TAG, "DealConsumeData thread begin");
            // Every 100 ms, sends everything queued in mConsumeDataMap and empties it.
            while (mConsumeData) {
                try {
                    Iterator<Map.Entry<Integer, ConsumeDataInfo>> entries = mConsumeDataMap.entrySet().iterator();
                    while (entries.hasNext()) {
                        Map.Entry<Integer, ConsumeDataInfo> entry = entries.next();
                        ConsumeDataInfo consumeDataInfo = entry.getValue();
                        // Each packet is sent once and removed, so a type 17 packet can only
                        // cancel one that is still waiting for this loop.
                        mWhiteBoardProcessor.send(consumeDataInfo.data);
                        entries.remove();
                    }
                    sleep(100);
                } catch (Exception e) {
                    CustomLog.e(TAG, "DealConsumeData Exception:" + e.toString());
                }
            }
            CustomLog.d(TAG, "DealConsumeData thread exit");
        }
    }
}
