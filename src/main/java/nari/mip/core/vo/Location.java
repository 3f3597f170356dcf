package nari.mip.core.vo;

import java.io.Serializable;

import nariis.pi3000.framework.exception.MWRuntimeException;

public class Location implements Serializable {

    private static final long serialVersionUID = -8191309933174259558L;

    /**
     * 资产ID
     */
    private String globalID;
    /**
     * X坐标
     */
    private double coordinateX;
    /**
     * Y坐标
     */
    private double coordinateY;
    /**
     * Z坐标
     */
    private double coordinateZ;
    /**
     * 位置类型
     */
    private String prsType;

    /**
     * @param globalID 要设置的 globalID。
     */

    public void setGlobalID(String globalID) {
        this.globalID = globalID;
    }

    /**
     * @return Returns the globalID.
     */

    public String getGlobalID() {
        return globalID;
    }

    /**
     * @param coordinateX 要设置的 coordinateX。
     */

    public void setCoordinateX(double coordinateX) {
        this.coordinateX = coordinateX;
    }

    /**
     * @return Returns the coordinateX.
     */

    public double getCoordinateX() {
        return coordinateX;
    }

    /**
     * @param coordinateY 要设置的 coordinateY。
     */

    public void setCoordinateY(double coordinateY) {
        this.coordinateY = coordinateY;
    }

    /**
     * @return Returns the coordinateY.
     */

    public double getCoordinateY() {
        return coordinateY;
    }

    /**
     * @param coordinateZ 要设置的 coordinateZ。
     */

    public void setCoordinateZ(double coordinateZ) {
        this.coordinateZ = coordinateZ;
    }

    /**
     * @return Returns the coordinateZ.
     */

    public double getCoordinateZ() {
        return coordinateZ;
    }

    /**
     * @param prsType 要设置的 prsType。
     */

    public void setPrsType(String prsType) {
        this.prsType = prsType;
    }

    /**
     * @return Returns the prsType.
     */

    public String getPrsType() {
        return prsType;
    }

    @Override
    public String toString() {
        // Prints in field order, e.g. "[g1,1.0,2.0,0.0,T]".
        return String.format("[%s,%s,%s,%s,%s]", globalID, coordinateX, coordinateY, coordinateZ, prsType);
    }

    // 解析以空格分隔的GML坐标串（x y 或 x y z）
    public void fill(String gmlPos) {
        // A null gmlPos throws NullPointerException here, outside the try, so it is not wrapped.
        // Runs of spaces give empty tokens, which then fail to parse.
        String[] points = gmlPos.split(" ");

        try {
            // With one token nothing changes. With two tokens Z keeps its earlier value. Tokens
            // after the third are ignored.
            if (points.length == 2) {
                coordinateX = Double.parseDouble(points[0]);
                coordinateY = Double.parseDouble(points[1]);
            } else if (points.length >= 3) {
                coordinateX = Double.parseDouble(points[0]);
                coordinateY = Double.parseDouble(points[1]);
                coordinateZ = Double.parseDouble(points[2]);
            }
        } catch (Exception e) {
            throw new MWRuntimeException(e);
        }
    }

}
