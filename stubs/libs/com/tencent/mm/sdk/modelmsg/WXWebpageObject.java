// Stand-in for com.tencent.mm.sdk.modelmsg.WXWebpageObject (WeChat SDK): the web page a share links to.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

    public String webpageUrl;
}
