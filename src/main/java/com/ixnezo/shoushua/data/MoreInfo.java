/*
 * Gathers account summary values, as strings, ints and doubles such as balance and income totals,
 * and marshals all 19 of them to and from a Parcel. Most numeric summary fields are declared after
 * their accessors, and writeToParcel and MoreInfo(Parcel) follow their own fixed sequence, which
 * does not match declaration order. phone and role start as empty strings only for instances made
 * with the no-argument constructor; the Parcel constructor replaces them with whatever was
 * written, which may be null.
 */
package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

public class MoreInfo implements Parcelable {

    private String newsDate;
    private String recommDate;
    private String desc;
    private String transDesc;
    private String certno;
    private int certificationStatus;

    public String getTransDesc() {
        return transDesc;
    }

    public void setTransDesc(String transDesc) {
        this.transDesc = transDesc;
    }

    public String getCertno() {
        return certno;
    }

    public void setCertno(String certno) {
        this.certno = certno;
    }

    public int getCertificationStatus() {
        return certificationStatus;
    }

    public void setCertificationStatus(int certificationStatus) {
        this.certificationStatus = certificationStatus;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getNewsDate() {
        return newsDate;
    }

    public void setNewsDate(String newsDate) {
        this.newsDate = newsDate;
    }

    public String getRecommDate() {
        return recommDate;
    }

    public void setRecommDate(String recommDate) {
        this.recommDate = recommDate;
    }

    public int getRedBagNum() {
        return redBagNum;
    }

    public void setRedBagNum(int redBagNum) {
        this.redBagNum = redBagNum;
    }

    /**
     * Declared after its accessors, which Java allows; it is still the seventh value in the Parcel
     * sequence.
     */
    private int redBagNum;

    public MoreInfo() {
    }

    public double getProfiteToday() {
        return profiteToday;
    }

    public void setProfiteToday(double profiteToday) {
        this.profiteToday = profiteToday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getBindMark() {
        return bindMark;
    }

    public void setBindMark(String bindMark) {
        this.bindMark = bindMark;
    }

    public String getCertification() {
        return certification;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMyCustomer() {
        return myCustomer;
    }

    public void setMyCustomer(int myCustomer) {
        this.myCustomer = myCustomer;
    }

    public int getMyCustomerToday() {
        return myCustomerToday;
    }

    public void setMyCustomerToday(int myCustomerToday) {
        this.myCustomerToday = myCustomerToday;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getProfite() {
        return profite;
    }

    public void setProfite(double profite) {
        this.profite = profite;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    private double profiteToday;//今日收益
    /**
     * Initialised to "" so getPhone on a freshly constructed object returns an empty string rather
     * than null.
     */
    private String phone="";    //账号
    private double balance;     //钱包余额
    private String bindMark;    //已绑定的代理商
    /**
     * A string kept separate from the int certificationStatus; each is written at its own slot in
     * the Parcel.
     */
    private String certification;
    private double income;      //总收益(历史总收益)
    private int level;          //代理等级
    private int myCustomer;     //我的客户总数
    private int myCustomerToday;//我的客户今日新增
    private String name;        //名字
    private double profite;     //昨日收益
    /**
     * Also starts as "" instead of null for objects built with the no-argument constructor.
     */
    private String role = "";   //用户权限等级

    @Override
    public int describeContents() {
        // Returns 0 since no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order written: five strings, two ints, phone, two doubles, two strings, income, three
        // ints, name, profite, role; a double takes 8 bytes and an int 4, so using writeDouble for
        // an int field or the reverse shifts all later reads.
        dest.writeString(this.newsDate);
        dest.writeString(this.recommDate);
        dest.writeString(this.desc);
        dest.writeString(this.transDesc);
        dest.writeString(this.certno);
        dest.writeInt(this.certificationStatus);
        dest.writeInt(this.redBagNum);
        dest.writeString(this.phone);
        dest.writeDouble(this.profiteToday);
        dest.writeDouble(this.balance);
        dest.writeString(this.bindMark);
        dest.writeString(this.certification);
        dest.writeDouble(this.income);
        dest.writeInt(this.level);
        dest.writeInt(this.myCustomer);
        dest.writeInt(this.myCustomerToday);
        dest.writeString(this.name);
        dest.writeDouble(this.profite);
        dest.writeString(this.role);
    }

    /**
     * Reads in exactly the write order; reading balance before profiteToday, for example, would
     * silently swap the two amounts, since both are doubles and nothing in the Parcel tells them
     * apart.
     */
    protected MoreInfo(Parcel in) {
        this.newsDate = in.readString();
        this.recommDate = in.readString();
        this.desc = in.readString();
        this.transDesc = in.readString();
        this.certno = in.readString();
        this.certificationStatus = in.readInt();
        this.redBagNum = in.readInt();
        this.phone = in.readString();
        this.profiteToday = in.readDouble();
        this.balance = in.readDouble();
        this.bindMark = in.readString();
        this.certification = in.readString();
        this.income = in.readDouble();
        this.level = in.readInt();
        this.myCustomer = in.readInt();
        this.myCustomerToday = in.readInt();
        this.name = in.readString();
        this.profite = in.readDouble();
        this.role = in.readString();
    }

    /**
     * Android calls createFromParcel when unpacking a MoreInfo from an Intent or Bundle; newArray
     * returns an array of nulls.
     */
    public static final Creator<MoreInfo> CREATOR = new Creator<MoreInfo>() {
        @Override
        public MoreInfo createFromParcel(Parcel source) {
            return new MoreInfo(source);
        }

        @Override
        public MoreInfo[] newArray(int size) {
            return new MoreInfo[size];
        }
    };
}
