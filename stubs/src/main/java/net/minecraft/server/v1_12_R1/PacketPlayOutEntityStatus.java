// Stand-in for the server internals reached by reflection (in-memory test server): the entity status packet (a = entity id, b = status; 2 = hurt, 3 = death).
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutEntityStatus {
    public int a;
    public byte b;

    public PacketPlayOutEntityStatus() {}

    public PacketPlayOutEntityStatus(int entityId, byte status) {
        this.a = entityId;
        this.b = status;
    }

    @Override
    public String toString() { return "PacketPlayOutEntityStatus{entity=" + a + ", status=" + b + "}"; }
}
