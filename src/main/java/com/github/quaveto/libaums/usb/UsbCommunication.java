/*
 * ScsiBlockDevice.transfer calls these in loops until the buffer has nothing remaining, since one
 * call may move fewer bytes than remain.
 */
package com.github.quaveto.libaums.usb;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A bulk transfer to the device: bulkOutTransfer(src) writes, bulkInTransfer(dest) reads; each returns the bytes moved and
 * advances the buffer's position by them.
 */
public interface UsbCommunication {
    int bulkOutTransfer(ByteBuffer src) throws IOException;

    int bulkInTransfer(ByteBuffer dest) throws IOException;
}
