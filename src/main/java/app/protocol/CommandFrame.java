/*
 * Builds outgoing command packets. buildPacket caps the sender ID at two bytes, has
 * BleUtils.buildPayload merge it into the payload, then passes the command, that payload and a
 * copy of the stored data array to BleUtil.buildCmd.
 */
package app.protocol;

import com.cyvivan.sdk.utils.BleUtil;

import java.util.Arrays;

public class CommandFrame {
    public CommandFrame(byte[] data) {
        this.data = data;
    }

    public byte[] data;

    public final byte[] buildCommand(byte cmd, byte[] cmdPayloadData,
                                byte[] payloadExtraData) {
        return BleUtil.buildCmd(cmd, cmdPayloadData, payloadExtraData);
    }

    public byte[] buildPacket(byte command, byte[] payload, byte... sendUserId) {
        // A null ID becomes an empty array; one longer than two bytes keeps only the first two, so
        // {1,2,3} becomes {1,2}.
        byte[] realSendUserId = sendUserId == null ? new byte[0] : sendUserId;
        // 用户 id 最多取前两个字节
        if (sendUserId != null && sendUserId.length > 2) {
            realSendUserId = new byte[2];
            System.arraycopy(sendUserId, 0, realSendUserId, 0, 2);
        }

        byte[] fullPayload = BleUtils.buildPayload(payload, realSendUserId);

        // A fresh copy is passed so the builder gets its own array rather than this instance's
        // public field.
        return buildCommand(command, fullPayload, Arrays.copyOf(data, data.length));
    }
}
