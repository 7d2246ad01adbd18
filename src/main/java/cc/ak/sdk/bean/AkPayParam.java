/*
 * A mutable bean carrying one purchase from the game to the pay plugin. HttpUtil.pay sends the
 * price, productName, cpBill and extension as form fields, plus the signed-in uid. It does not
 * send productDesc or orderID.
 */
package cc.ak.sdk.bean;

public class AkPayParam {
    /** 价格，单位元 */
    private int price;
    private String productName;
    private String productDesc;
    /**
     * Filled in by the pay flow: after a paid order, HuaweiSDKTest expects this to equal the
     * orderNo in the code 9 result.
     */
    private String orderID;
    /**
     * The game's own bill reference, sent unchanged as the cpBill form field.
     */
    private String cpBill;
    private String extension;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getCpBill() {
        return cpBill;
    }

    public void setCpBill(String cpBill) {
        this.cpBill = cpBill;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
