/*
 * Holds string keys and tags, each assembled once at class load by String.format from literal
 * fragments.
 */
package app.util;

public final class ConstKeys {

    public static final String platformKey = String.format("plat%sId", "form");
    public static final String wechatKey = String.format("we%sat", "ch");
    public static final String qzoneKey = String.format("qz%s_m", "one");
    public static final String pbTag = String.format("-%s-%s-", "openinstall", "pb");
    public static final String yybTag = String.format("-%s-%s-", "openinstall", "yyb");

}
