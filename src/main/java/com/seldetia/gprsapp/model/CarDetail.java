package com.seldetia.gprsapp.model;

/**
 * One state of a car: last state, pushed update or history point. Time is in epoch seconds.
 */
public final class CarDetail {
	/**
	 * All values stay strings as received and readers parse them. Playback reads a null speed as
	 * 0.
	 */
	public String teId;// 终端号
	public String time;// GPS时间
	public String longitude;// 经度
	public String latitude;// 纬度
	public String direction;// 方向
	public String speed;// 速度
	public String altitude;// 高度
	public String gsmSignal;
	public String gpsSignal;
	public String fuel;// 油量
	public String mileage;// 里程
	public String temperature;// 温度
	public String carState;// 车辆状态位
	public String teState;// 终端状态
	public String alarmState;// 报警状态位
	public String address;// 地址
}
