package nari.mip.core.vo;

/**
 * 位置编码与位置类型。
 */

public class PSRUriType {

    //位置编码
    private String psrUri;

    //位置类型
    private String psrType;

    public PSRUriType() {
        super();
    }

    /**
     * Takes the URI first and the type second.
     */
    public PSRUriType(String psrUri, String psrType) {
        super();
        this.psrType = psrType;
        this.psrUri = psrUri;
    }

    /**
     * @param psrUri 要设置的 psrUri。
     */

    public void setPsrUri(String psrUri) {
        this.psrUri = psrUri;
    }

    /**
     * @return Returns the psrUri.
     */

    public String getPsrUri() {
        return psrUri;
    }

    /**
     * @param psrType 要设置的 psrType。
     */

    public void setPsrType(String psrType) {
        this.psrType = psrType;
    }

    /**
     * @return Returns the psrType.
     */

    public String getPsrType() {
        return psrType;
    }

    @Override
    public String toString() {
        // Prints as "[uri,type]".
        return String.format("[%s,%s]", psrUri, psrType);
    }
}
