package cn.galnefen.rededu.im;

/**
 * Short forms of known top-level organisations, used as the nickname prefix "brief-name" when
 * the contact info is set. firstGroup_briefs[i] is the brief of firstGroups[i], so the two arrays
 * must keep the same length and order. A brief must not contain "-", because the screens read
 * the name back as the part after the first "-".
 * <p>
 * The real organisation list is not known from the code: these are placeholder names and briefs.
 * A first group not listed here gets its first two characters as the prefix.
 */
public class OrganizationConstant
{
    public static String[] firstGroups = { "示例机构一", "示例机构二", "示例机构三" };

    public static String[] firstGroup_briefs = { "例一", "例二", "例三" };
}
