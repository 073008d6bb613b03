/*
 * Parcelable copy of one address, filled through setters and passed between pages in a Bundle.
 * writeToParcel and the Parcel constructor handle the five strings in the same order: name, tel,
 * proAddress, detailAddress, addressId. Adding or reordering a field means changing both, or
 * values land in the wrong fields.
 */
package com.cn.garbemex.eflow.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地址列表中的一项，由地址列表页从 AddressBean 组装，经 Bundle 传给编辑页
 */
public class AddressList implements Parcelable {

    private String name;
    private String tel;
    /**
     * 省市区（显示用，逗号已换成空格）
     */
    private String proAddress;
    private String detailAddress;
    private String addressId;

    /**
     * Lets the list page create an empty item and fill it through the setters.
     */
    public AddressList() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Null strings survive the round trip,
     * because writeString and readString both handle null.
     */
    protected AddressList(Parcel in) {
        name = in.readString();
        tel = in.readString();
        proAddress = in.readString();
        detailAddress = in.readString();
        addressId = in.readString();
    }

    /**
     * Required by Parcelable so Bundle and Intent can rebuild instances and arrays of this type.
     */
    public static final Creator<AddressList> CREATOR = new Creator<AddressList>() {
        @Override
        public AddressList createFromParcel(Parcel in) {
            return new AddressList(in);
        }

        @Override
        public AddressList[] newArray(int size) {
            return new AddressList[size];
        }
    };

    @Override
    public int describeContents() {
        // Holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(tel);
        dest.writeString(proAddress);
        dest.writeString(detailAddress);
        dest.writeString(addressId);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getProAddress() {
        return proAddress;
    }

    public void setProAddress(String proAddress) {
        this.proAddress = proAddress;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }
}
