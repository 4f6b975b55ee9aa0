package com.seldetia.gprsapp.model;

import java.io.Serializable;

/**
 * Serializable so records can be passed between components as one object.
 */
public final class VehicleRecord implements Serializable {
	private String deviceCode;// 精灵号
	/**
	 * Seconds-based; add "000" before using it as epoch milliseconds.
	 */
	private String timestamp;// 时间戳 注意这个时间戳要加3个0
	/**
	 * Coordinates are kept as strings and parsed by callers when needed.
	 */
	private String longitude;// 经度
	private String latitude;// 纬度
	private String speed;// 速度
	private String altitude;// 高度
	private String mileage;// 里程
	private String direction;// 方向
	private String alarm;// 警报
	private String status;// 状态
	private String fuel;// 燃油
	private String phone;// 电话
	private String plateNumber;// 车牌号
	private String driver;// 司机
	private String state;// 车况
	private String sim;// 卡号
	private String address;// 地址
	private String remark;// 备注
	private String company;// 公司
	private String color;// 车辆颜色
	private String model;// 车辆型号
	private String owner;// 车主
	private String note;// 路由
	/**
	 * note and routeName carry the same 路由 label in their own comments.
	 */
	private String routeName;// 路由
	public final String getNote() {
		return this.note;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final String getRouteName() {
		return this.routeName;
	}

	public final void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public final String getTimestamp() {
		return this.timestamp;
	}

	public final void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public final String getLongitude() {
		return this.longitude;
	}

	public final void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public final String getLatitude() {
		return this.latitude;
	}

	public final void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public final String getSpeed() {
		return this.speed;
	}

	public final void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public final String getMileage() {
		return this.mileage;
	}

	public final void setSpeed(String speed) {
		this.speed = speed;
	}

	public final String getDirection() {
		return this.direction;
	}

	public final void setDirection(String direction) {
		this.direction = direction;
	}

	public final String getFuel() {
		return this.fuel;
	}

	public final String getAltitude() {
		return this.altitude;
	}

	public final void setAltitude(String altitude) {
		this.altitude = altitude;
	}

	public final void setMileage(String mileage) {
		this.mileage = mileage;
	}

	public final void setFuel(String fuel) {
		this.fuel = fuel;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	public final String getAlarm() {
		return this.alarm;
	}

	public final void setAlarm(String alarm) {
		this.alarm = alarm;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public final void setDriver(String driver) {
		this.driver = driver;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final void setSim(String sim) {
		this.sim = sim;
	}

	public final void setState(String state) {
		this.state = state;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final void setModel(String model) {
		this.model = model;
	}

	public final void setColor(String color) {
		this.color = color;
	}

	public final void setOwner(String owner) {
		this.owner = owner;
	}

	public final void setCompany(String company) {
		this.company = company;
	}
}
