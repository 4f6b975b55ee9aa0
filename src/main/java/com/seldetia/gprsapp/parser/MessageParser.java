package com.seldetia.gprsapp.parser;

import java.util.Map;

/**
 * 消息解析接口
 */
public interface MessageParser {
    /**
     * 解析接收到的消息，并返回结构化的数据
     */
    Map parse(Object obj);
}
