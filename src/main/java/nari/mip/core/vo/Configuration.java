/*
 * Holds a user name, a password, a web-service address and a type tag, and converts them to and
 * from one semicolon-separated string. toString writes the address, then User= and Password=
 * segments, encrypting a non-empty password. The String constructor splits such a string and tries
 * to decrypt the password, keeping the raw text when decryption throws or yields nothing. equals
 * compares only these strings, so type takes no part in equality.
 */
package nari.mip.core.vo;

import java.io.Serializable;

import nariis.pi3000.framework.utility.EncrpytionUtil;
import nariis.pi3000.framework.utility.ObjectUtil;
import nariis.pi3000.framework.utility.StringUtil;

/**
 * 记录 DB／WS 配置信息，其中包括登录名口令, 口令类型:DataBus/GIS<br>
 * 迁移配置信息串并略解读
 */
public class Configuration implements Serializable {
    private static final long serialVersionUID = -4887667978266891629L;
    // 当前支持配置的口令类型:DataBus/GIS/...
    public static final String TYPE_DATABUS = "DataBus";
    public static final String TYPE_GIS = "GIS";

    private String type;
    private String userName;
    private String passWord;
    private String wsdlUrl;

    public Configuration() {
        // nothing here
    }

    /**
     * 对p_url参数可以略作解释，形如：&quot;http://...;User=...;Password=...&quot;
     * 其中第一段为WebService地址
     * 第二段为用户名(可与数据访问通道共享）
     * 第三段为口令:若从Configuration::toString获得，则为加密串
     * @param p_url
     */
    public Configuration(String p_url) {
        if (!StringUtil.isNullOrEmpty(p_url)) {
            p_url = p_url.trim();
            String[] ss = p_url.split(";");
            if (ss.length >= 1) {
                wsdlUrl = ss[0];
            }
            if (ss.length >= 3) {
                // Segments are read by position, with the text after '=' taken from each, so the
                // key names themselves are never checked.
                userName = StringUtil.substringAfter(ss[1], "=");
                try {
                    passWord = StringUtil.substringAfter(ss[2], "=");
                    // 如果密码存在，由于最新的toString保存口令是加密串
                    // 而旧值保存的是原串，原串解密有可能并不会出异常，但结果一般是乱码
                    // 兼容处理：如果解密后有内容，则采用，若解密后没有内容，则保存原串
                    String decryptPassword = EncrpytionUtil.decryptString(passWord);
                    if (!StringUtil.isNullOrEmpty(decryptPassword)) {
                        passWord = decryptPassword;
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    public Configuration(String userName, String password) {
        this.userName = userName;
        this.passWord = password;
    }

    public Configuration(String userName, String password, String wsUrl) {
        this.userName = userName;
        this.passWord = password;
        this.wsdlUrl = wsUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setWsdlUrl(String wsdlUrl) {
        this.wsdlUrl = wsdlUrl;
    }

    public String getWsdlUrl() {
        return wsdlUrl;
    }

    /**
     * 将配置信息转化为串，其中非空口令部分做加密处理
     */
    @Override
    public String toString() {
        // 口令去除特殊格式描述，直接返回密文
        // 解密时进行兼容处理，如果密码未解密，则直接使用当前值
        if (!StringUtil.isNullOrEmpty(passWord)) {
            return wsdlUrl + ";User=" + userName + ";Password="
                    + EncrpytionUtil.encryptString(passWord);
        }
        // A null or empty password leaves an empty trailing segment, and a null userName or
        // wsdlUrl is written as the text null by string concatenation.
        return wsdlUrl + ";User=" + userName + ";Password=";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Configuration)) return false;
        Configuration config = (Configuration)obj;
        // 只需判断toString格式串的相等性即可
        return StringUtil.equals(ObjectUtil.toString(config), this.toString());
    }

}
