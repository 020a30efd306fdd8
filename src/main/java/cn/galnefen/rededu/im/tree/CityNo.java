package cn.galnefen.rededu.im.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * One organisation of the structure tree: its code (the group id), its name (region) and its
 * sub-organisations. The screens fill it from the server structure, at most five levels deep.
 * <p>
 * TreeAdapter reads the fields code, region and regionEntitys by name, so they must keep these
 * names. A CityNo whose code or sub-organisations are never set has the code "" and no children,
 * which makes it a leaf of the tree.
 */
public class CityNo
{
    private String code = "";
    private String region = "";
    private List<CityNo> regionEntitys = new ArrayList<CityNo>();

    public void setCode(String code)
    {
        this.code = code;
    }

    public void setRegion(String region)
    {
        this.region = region;
    }

    public void setRegionEntitys(List<CityNo> regionEntitys)
    {
        this.regionEntitys = regionEntitys;
    }
}
