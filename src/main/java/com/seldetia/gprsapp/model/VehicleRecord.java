/*
 * Serializable bean for one vehicle's tracking device, plate, SIM, owner, group, icon, alert
 * settings, route note and address, all kept as plain Strings with no checks. Setters store
 * whatever they are given, including null. Several fields have a setter but no getter here: the
 * device code, remark, fuel box size, initial mileage, interval, over-speed value, SMS state and
 * the three SMS numbers and e-mail addresses. Their values can only leave the object through
 * serialization.
 */
package com.seldetia.gprsapp.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing a
 * field changes it, and earlier serialized instances will then fail to deserialize.
 */
public final class VehicleRecord implements Serializable {
	/**
	 * Write-only here: setDeviceCode exists, but there is no getter.
	 */
	private String deviceCode;// 精灵号
	/**
	 * The device id (TEID): the key of the cached details and of every command.
	 */
	private String teId;
	private String carNum;// 车牌号
	private String teSim;// 卡号
	private String teType;
	private String ownerName;// 车主
	private String ownerTel;
	private String groupName;
	private String iconId;
	private String remark;// 备注
	private String ownerAddress;
	/**
	 * Numeric-sounding settings are kept as text, and nothing here checks that they parse.
	 */
	private String fuelBoxSize;
	private String mileageInit;
	private String interval;
	/**
	 * The three SMS numbers and the three e-mail addresses are separate fields, not lists, so a
	 * fourth target needs a new field pair.
	 */
	private String smsNoticeTel1;
	/**
	 * Stored as free text next to the SMS numbers; this class gives it no meaning.
	 */
	private String smsNoticeState;
	private String overSpeed;
	private String smsNoticeTel2;
	private String noticeEmail3;
	private String noticeEmail1;
	private String smsNoticeTel3;
	private String noticeEmail2;
	private String note;// 路由
	/**
	 * Separate from ownerAddress: the pair below reads and writes only this field.
	 */
	private String address;// 地址
	public final String getNote() {
		return this.note;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final String getAddress() {
		return this.address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getTeId() {
		return this.teId;
	}

	public final void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public final String getCarNum() {
		return this.carNum;
	}

	public final void setTeId(String teId) {
		this.teId = teId;
	}

	public final String getTeSim() {
		return this.teSim;
	}

	public final void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public final String getTeType() {
		return this.teType;
	}

	public final void setTeSim(String teSim) {
		this.teSim = teSim;
	}

	public final String getOwnerTel() {
		return this.ownerTel;
	}

	public final void setTeType(String teType) {
		this.teType = teType;
	}

	public final String getGroupName() {
		return this.groupName;
	}

	public final void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public final String getOwnerAddress() {
		return this.ownerAddress;
	}

	public final String getOwnerName() {
		return this.ownerName;
	}

	public final void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public final void setOwnerTel(String ownerTel) {
		this.ownerTel = ownerTel;
	}

	public final void setOwnerAddress(String ownerAddress) {
		this.ownerAddress = ownerAddress;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getIconId() {
		return this.iconId;
	}

	public final void setIconId(String iconId) {
		this.iconId = iconId;
	}

	public final void setFuelBoxSize(String fuelBoxSize) {
		this.fuelBoxSize = fuelBoxSize;
	}

	public final void setMileageInit(String mileageInit) {
		this.mileageInit = mileageInit;
	}

	public final void setInterval(String interval) {
		this.interval = interval;
	}

	public final void setOverSpeed(String overSpeed) {
		this.overSpeed = overSpeed;
	}

	public final void setSmsNoticeState(String smsNoticeState) {
		this.smsNoticeState = smsNoticeState;
	}

	public final void setSmsNoticeTel1(String smsNoticeTel1) {
		this.smsNoticeTel1 = smsNoticeTel1;
	}

	public final void setSmsNoticeTel2(String smsNoticeTel2) {
		this.smsNoticeTel2 = smsNoticeTel2;
	}

	public final void setSmsNoticeTel3(String smsNoticeTel3) {
		this.smsNoticeTel3 = smsNoticeTel3;
	}

	public final void setNoticeEmail1(String noticeEmail1) {
		this.noticeEmail1 = noticeEmail1;
	}

	public final void setNoticeEmail2(String noticeEmail2) {
		this.noticeEmail2 = noticeEmail2;
	}

	public final void setNoticeEmail3(String noticeEmail3) {
		this.noticeEmail3 = noticeEmail3;
	}
}
