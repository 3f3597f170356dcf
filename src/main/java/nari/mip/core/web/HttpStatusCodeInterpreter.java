/*
 * Looks up a fixed Chinese description for an integer status code. It covers standard HTTP codes
 * from 200 to 504 and application-specific codes from 600 upward, and falls back to a generic
 * message for any other code. It keeps no state.
 */
package nari.mip.core.web;

/**
 * HTTP状态码解释器
 * 
 */
public final class HttpStatusCodeInterpreter {

    /**
     * 获得指定状态码对应的描述信息。
     * 
     * @param p_statusCode
     *        状态码。
     * @return 描述信息。
     */
    public static String getMessage( int p_statusCode ) {

        // Every case returns directly, so no case falls through. Codes left out of the list, such
        // as 100, 306 or 505, reach default.
        switch( p_statusCode ) {
        case 200:
            return "成功。";
        case 201:
            return "已创建。";
        case 202:
            return "已接受。";
        case 203:
            return "非授权信息。";
        case 204:
            return "无内容。";
        case 205:
            return "重置内容。";
        case 206:
            return "部分内容。";
        case 300:
            return "多种选择。";
        case 301:
            return "永久移动。";
        case 302:
            return "临时移动。";
        case 303:
            return "查看其他位置。";
        case 304:
            return "未修改。";
        case 305:
            return "使用代理。";
        case 307:
            return "临时重定向。";
        case 400:
            return "错误请求。";
        case 401:
            return "未授权。";
        case 403:
            return "禁止。";
        case 404:
            return "未找到。";
        case 405:
            return "方法禁用。";
        case 406:
            return "不接受。";
        case 407:
            return "需要代理授权。";
        case 408:
            return "请求超时。";
        case 409:
            return "冲突。";
        case 410:
            return "已删除。";
        case 411:
            return "需要有效长度。";
        case 412:
            return "未满足前提条件。";
        case 413:
            return "请求实体过大。";
        case 414:
            return "请求的 URI 过长。";
        case 415:
            return "不支持的媒体类型。";
        case 416:
            return "请求范围不符合要求。";
        case 417:
            return "未满足期望值。";
        case 500:
            return "服务器内部错误。";
        case 501:
            return "尚未实施。";
        case 502:
            return "错误网关。";
        case 503:
            return "服务不可用。";
        case 504:
            return "网关超时。";
        // Codes 600–609 and 651–654 are not standard HTTP codes. DefaultRestClient takes the 605
        // text from here when it reports client-side failures.
        case 600:
            return "用户名、密码不匹配。";
        case 601:
            return "无权使用当前设备。";
        case 602:
            return "令牌已失效，请重新登录。";
        case 603:
            return "当前为试用版本，会话数已满，无法创建令牌。";
        case 604:
            return "当前证书限制会话数已满，无法创建令牌。";
        case 605:
            return "客户端未知异常。";
        case 606:
            return "不支持的配置类型。";
        case 608:
            return "设备校验失败。";
        case 609:
            return "用户未指定主站系统，请与主站系统绑定。";
        case 651:
            return "GIS服务已关闭。";
        case 652:
            return "GIS服务异常。";
        case 653:
            return "地图不存在。";
        case 654:
            return "请求GIS服务超时。";
        // The number itself is put into the text, so 999 yields the unknown-status message ending
        // in "999。". The method therefore never returns null.
        default:
            return "未知的 HTTP 状态: " + p_statusCode + "。";
        }

    }
}
