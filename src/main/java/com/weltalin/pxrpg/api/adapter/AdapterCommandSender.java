package com.weltalin.pxrpg.api.adapter;

/**
 * 一些实体或者平台的基本通信
 */
public interface AdapterCommandSender extends Adapter {

    /*发送消息*/
    void sendMessage(String message, Object... replaces);

    /*是否有某个权限*/
    boolean hasPermission(String permission);

    /*是否有op权限*/
    boolean isOp();

    /*设置op状态*/
    void setOp(boolean isOp);

    /*发送没有权限的消息*/
    void sendNotPermissionMsg();

    /*玩家执行指令*/
    void performCommand(String command);

    /*以op身份执行指令*/
    void performOpCommand(String command);

    /*发送旧格式的消息*/
    void sendOldMessage(String message, Object... replaces);
}
