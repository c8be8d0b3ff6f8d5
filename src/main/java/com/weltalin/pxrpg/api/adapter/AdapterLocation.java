package com.weltalin.pxrpg.api.adapter;

/*表示世界中的一个坐标*/
public interface AdapterLocation extends Adapter {
    /*获取x坐标*/
    double getX();

    /*获取y坐标*/
    double getY();

    /*获取z坐标*/
    double getZ();

    /*设置x坐标*/
    void setX(double x);

    /*设置y坐标*/
    void setY(double y);

    /*设置z坐标*/
    void setZ(double z);

    /*设置yaw轴朝向*/
    void setYaw(float yaw);

    /*获取yaw轴朝向*/
    float getYaw();

    /*获取pitch轴朝向*/
    float getPitch();

    /*设置pitch轴朝向*/
    void setPitch(float pitch);

    /*获取所在的世界*/
    AdapterWorld getWorld();

    /*获取到另一个坐标点的距离*/
    double distance(AdapterLocation adapterLocation);
}
