/*
 * Holds team and customer statistics for an agent (counters, a few strings and a double, and two
 * nested lists of bean objects) and marshals all 21 fields to and from a Parcel. writeToParcel and
 * Mycustomer(Parcel) follow a sequence that differs from declaration order: amount, the level,
 * time, team and name group, myVOList, the eleven counters, oneself, recommNum, agentList. Any
 * change must be made on both sides at the same position. MyVOListBean and AgentListBean carry the
 * list entries; as Serializable rather than Parcelable classes, they are stored inside the Parcel
 * through Java serialization.
 */
package com.ixnezo.shoushua.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Mycustomer implements Parcelable {

    private String amount;
    private int novice;
    private int potential;
    private int loss;
    private int active;
    private int toDayAdd;
    private int toDayAddCust;
    private int toDayAddAgent;
    private int toMonthAdd;
    private int custCount;
    private int downCust;
    private int downAgent;
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getNovice() {
        return novice;
    }

    public void setNovice(int novice) {
        this.novice = novice;
    }

    public int getPotential() {
        return potential;
    }

    public void setPotential(int potential) {
        this.potential = potential;
    }

    public int getLoss() {
        return loss;
    }

    public void setLoss(int loss) {
        this.loss = loss;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getToDayAdd() {
        return toDayAdd;
    }

    public void setToDayAdd(int toDayAdd) {
        this.toDayAdd = toDayAdd;
    }

    public int getToDayAddCust() {
        return toDayAddCust;
    }

    public void setToDayAddCust(int toDayAddCust) {
        this.toDayAddCust = toDayAddCust;
    }

    public int getToDayAddAgent() {
        return toDayAddAgent;
    }

    public void setToDayAddAgent(int toDayAddAgent) {
        this.toDayAddAgent = toDayAddAgent;
    }

    public int getToMonthAdd() {
        return toMonthAdd;
    }

    public void setToMonthAdd(int toMonthAdd) {
        this.toMonthAdd = toMonthAdd;
    }

    public int getCustCount() {
        return custCount;
    }

    public void setCustCount(int custCount) {
        this.custCount = custCount;
    }

    public int getDownCust() {
        return downCust;
    }

    public void setDownCust(int downCust) {
        this.downCust = downCust;
    }

    public int getDownAgent() {
        return downAgent;
    }

    public void setDownAgent(int downAgent) {
        this.downAgent = downAgent;
    }

    /**
     * Leaves every counter at 0, and the strings and both lists null, until the setters fill them.
     */
    public Mycustomer() {
    }

    private int level;         //代理商等级
    /**
     * Held as a double and parcelled with writeDouble and readDouble, so it keeps whatever numeric
     * value the source supplied.
     */
    private double nearTime;   //最近一次交易时间
    private String regTime;    //代理商注册时间

    private int teamNum;        //团队个数
    private String userName;    //名字
    private List<MyVOListBean> myVOList;//上级团队
    private int oneself;//自己
    private int recommNum;
    private List<AgentListBean> agentList; //下级团队

    public int getOneself() {
        return oneself;
    }

    public void setOneself(int oneself) {
        this.oneself = oneself;
    }

    public int getRecommNum() {
        return recommNum;
    }

    public void setRecommNum(int recommNum) {
        this.recommNum = recommNum;
    }

    public List<AgentListBean> getAgentList() {
        return agentList;
    }

    /**
     * Stores the given list reference as is, so later changes the caller makes to that list show
     * up here.
     */
    public void setAgentList(List<AgentListBean> agentList) {
        this.agentList = agentList;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public double getNearTime() {
        return nearTime;
    }

    public void setNearTime(double nearTime) {
        this.nearTime = nearTime;
    }

    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public int getTeamNum() {
        return teamNum;
    }

    public void setTeamNum(int teamNum) {
        this.teamNum = teamNum;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    public List<MyVOListBean> getMyVOList() {
        return myVOList;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so the same list object may be shared.
     */
    public void setMyVOList(List<MyVOListBean> myVOList) {
        this.myVOList = myVOList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.amount);
        dest.writeInt(this.level);
        // nearTime is the only double in the sequence; writing it with a different width would
        // misalign every value after it.
        dest.writeDouble(this.nearTime);
        dest.writeString(this.regTime);
        dest.writeInt(this.teamNum);
        dest.writeString(this.userName);
        // writeList records the size and then each element; these elements are Serializable, so
        // each one goes through Java serialization inside the Parcel.
        dest.writeList(this.myVOList);
        dest.writeInt(this.novice);
        dest.writeInt(this.potential);
        dest.writeInt(this.loss);
        dest.writeInt(this.active);
        dest.writeInt(this.toDayAdd);
        dest.writeInt(this.toDayAddCust);
        dest.writeInt(this.toDayAddAgent);
        dest.writeInt(this.toMonthAdd);
        dest.writeInt(this.custCount);
        dest.writeInt(this.downCust);
        dest.writeInt(this.downAgent);
        dest.writeInt(this.oneself);
        dest.writeInt(this.recommNum);
        // Uses the same mechanism as myVOList; a null list is written as a size of -1.
        dest.writeList(this.agentList);
    }

    protected Mycustomer(Parcel in) {
        this.amount = in.readString();
        this.level = in.readInt();
        this.nearTime = in.readDouble();
        this.regTime = in.readString();
        this.teamNum = in.readInt();
        this.userName = in.readString();
        // A fresh ArrayList is supplied because readList adds into an existing list; if -1 was
        // written, nothing is added and the field ends up empty rather than null.
        this.myVOList = new ArrayList<MyVOListBean>();
        // The bean's class loader lets Parcel resolve the serialized class when the object is read
        // in another component.
        in.readList(this.myVOList, MyVOListBean.class.getClassLoader());
        this.novice = in.readInt();
        this.potential = in.readInt();
        this.loss = in.readInt();
        this.active = in.readInt();
        this.toDayAdd = in.readInt();
        this.toDayAddCust = in.readInt();
        this.toDayAddAgent = in.readInt();
        this.toMonthAdd = in.readInt();
        this.custCount = in.readInt();
        this.downCust = in.readInt();
        this.downAgent = in.readInt();
        this.oneself = in.readInt();
        this.recommNum = in.readInt();
        this.agentList = new ArrayList<AgentListBean>();
        // Read last, matching agentList being the last value written.
        in.readList(this.agentList, AgentListBean.class.getClassLoader());
    }

    /**
     * Android's entry point for rebuilding a Mycustomer from a Parcel; newArray returns an array
     * with null in every slot.
     */
    public static final Creator<Mycustomer> CREATOR = new Creator<Mycustomer>() {
        @Override
        public Mycustomer createFromParcel(Parcel source) {
            return new Mycustomer(source);
        }

        @Override
        public Mycustomer[] newArray(int size) {
            return new Mycustomer[size];
        }
    };

    /**
     * One entry of myVOList: a name, a description, and a level held both as an int and as text,
     * kept as plain Serializable fields so it can travel inside the parent's Parcel.
     */
    public static class MyVOListBean implements java.io.Serializable {

        private String desc;
        private int level;
        private String levelName;
        private String name;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }


    }

    /**
     * One entry of agentList, with a name, the saruLruid string, level, teamNum, toDay and
     * nearTime; like MyVOListBean it relies on Java serialization, so every field here is included
     * without extra code.
     */
    public static class AgentListBean implements java.io.Serializable {

        private String agentName;
        private String saruLruid;
        private int level;
        private int teamNum;
        private int toDay;

        public String getAgentName() {
            return agentName;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }


        public String getSaruLruid() {
            return saruLruid;
        }

        public void setSaruLruid(String saruLruid) {
            this.saruLruid = saruLruid;
        }

        public int getTeamNum() {
            return teamNum;
        }

        public void setTeamNum(int teamNum) {
            this.teamNum = teamNum;
        }

        /**
         * Declared after some accessors; as a non-transient field it is still part of the
         * serialized form.
         */
        private double nearTime;

        public double getNearTime() {
            return nearTime;
        }

        public void setNearTime(double nearTime) {
            this.nearTime = nearTime;
        }

        public int getToDay() {
            return toDay;
        }

        public void setToDay(int toDay) {
            this.toDay = toDay;
        }
    }
}
