/*
 * Plain bean whose setters store values without checks, so an index outside the range given by
 * totalNum is kept as it is. Packets that belong to one inner command carry the same innerCmdId
 * and differ by index.
 */
package cn.obvolor.butelopensdk.meetingcontrol;

/**
 * 分包命令（3014）中的一包：第几包、共几包、所属的内部命令 id 和本包内容
 */
public class DevidedCmdInfo {
    private int index;
    private int totalNum;
    private int innerCmdId;
    private String content;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getInnerCmdId() {
        return innerCmdId;
    }

    public void setInnerCmdId(int innerCmdId) {
        this.innerCmdId = innerCmdId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
