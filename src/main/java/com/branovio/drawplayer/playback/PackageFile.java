/*
 * Packs a recorded session into one file and restores it. The layout is a 24-byte header of six
 * little-endian ints, giving the offset and size of the JSON, audio and extra blocks. It is
 * followed by the Gson-serialized PlayData, then each audio clip's bytes, then each extra item's
 * bytes, in list order. pack computes lengths and offsets before serializing, so they travel
 * inside the JSON. unpack reads the header and JSON through a FileChannel, copies each segment in
 * turn from the same stream into cache files, attaches them to the restored items, and rebuilds
 * the pending-event list that DrawPlayer seeks with.
 */
package com.branovio.drawplayer.playback;

import android.content.Context;
import android.util.Log;

import com.branovio.drawplayer.model.AudioClip;
import com.branovio.drawplayer.model.EtcItem;
import com.branovio.drawplayer.model.PendingEvent;
import com.branovio.drawplayer.model.PlayData;
import com.branovio.drawplayer.model.TimeEvent;
import com.google.gson.Gson;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

public class PackageFile {
    /**
     * 데이터 파일을 읽어와서 복구한다.
     *
     * @param context 컨텍스트
     * @param file    파일
     * @return 성공시 복구된 데이터, 실패시 null
     */
    public static PlayData unpack(Context context, File file) {
        Log.w("FwzDrawPackage", "* Start UnPackaging: " + file.getAbsolutePath());

        // A missing file returns null before any stream is opened.
        if (!file.exists()) {
            Log.e("FwzDrawPackage", "!! File is not ready: " + file.getAbsolutePath());
            return null;
        }

        FileInputStream fs = null;
        FileChannel channel = null;
        try {
            // Init
            PlayData result = null;

            // Header Packing
            fs = new FileInputStream(file);
            // The channel shares its position with fs. After the header and JSON are read through
            // the channel, fs.read in extractSegment continues at the first byte after the JSON.
            channel = fs.getChannel();
            ByteBuffer buffer = ByteBuffer.allocate(4);
            // Matches toLittleEndian in pack; readInt decodes in this byte order.
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            int offset = 0;

            // Read Header
            int blockO, offsetO, blockA, offsetA, blockE, offsetE;
            // The read order mirrors pack's writes: offset before size for each block.
            offsetO = readInt(channel, buffer);
            blockO = readInt(channel, buffer);
            offsetA = readInt(channel, buffer);
            blockA = readInt(channel, buffer);
            offsetE = readInt(channel, buffer);
            blockE = readInt(channel, buffer);
            Log.w("FwzDrawPackage", String.format(">>> Block O: %d, offset: %d", blockO, offsetO));
            Log.w("FwzDrawPackage", String.format(">>> Block A: %d, offset: %d", blockA, offsetA));
            Log.w("FwzDrawPackage", String.format(">>> Block E: %d, offset: %d", blockE, offsetE));

            // Parse JSON
            if (blockO < 0 || blockO > channel.size() - channel.position()) {
                throw new IOException("Invalid header block size: " + blockO);
            }
            String js = readString(channel, ByteBuffer.allocate(blockO));
            result = new Gson().fromJson(js, PlayData.class);

            // Audio
            offset = offsetA;
            if (blockA > 0 && result.getAudioList().size() > 0) {
                for (AudioClip etc : result.getAudioList()) {
                    File output = extractSegment(context, fs, result.getUuid(), offset + etc.getOffset(), etc.getLength());
                    // A zero-length segment still yields an empty file that exists and is
                    // attached.
                    if (output.exists()) {
                        etc.setFile(output);
                        Log.w("FwzDrawPackage", ">>> Sound Segment Write on: " + output.getAbsolutePath());
                    }
                }
            }

            // Extra
            offset = offsetE;
            // Extra items carry no offset of their own; each is read directly after the previous
            // one, as pack wrote them.
            if (blockE > 0 && result.getEtcList().size() > 0) {
                for (EtcItem etc : result.getEtcList()) {
                    File output = extractSegment(context, fs, result.getUuid(), offset, etc.getLength());
                    if (output.exists()) {
                        etc.setFile(output);
                        Log.w("FwzDrawPackage", ">>> Extra Segment Write on: " + output.getAbsolutePath());
                    }
                    offset += etc.getLength();
                }
            }

            // Pending List
            int lastPosition = 0;
            // Each ADD and MOVE updates lastPosition and, by falling through, also emits a pending
            // event. ERASE_ALL, IMAGE and ZOOM emit one carrying the latest lastPosition. Types
            // with no case, such as TOUCH, are skipped. Each pending event records its time-list
            // index seq, which DrawPlayer uses as a jump target.
            for (int seq = 0; seq < result.getTimeList().size(); seq++) {
                TimeEvent item = result.getTimeList().get(seq);
                switch (item.getType()) {
                    case ADD:
                    case MOVE:
                        lastPosition = item.getPosition();
                    case ERASE_ALL:
                    case IMAGE:
                    case ZOOM:
                        PendingEvent p = PendingEvent.create(item.getType(), seq, item.getTime(), lastPosition);
                        result.getPendingEvents().add(p);
                        break;
                }
            }

            // Also closed in finally; closing an already closed channel or stream has no effect.
            if (channel != null) {
                channel.close();
            }
            fs.close();

            return result;
        } catch (Exception e) {
            // Any failure, such as a malformed header, unparsable JSON or a segment cut short, is
            // printed and turns into a null result.
            e.printStackTrace();
        } finally {
            try {
                if (channel != null) {
                    channel.close();
                }
                if (fs != null) {
                    fs.close();
                }
            } catch (IOException ignored) {
            }
        }

        return null;
    }

    /**
     * 데이터를 파일로 저장한다.
     *
     * @param recorder 저장할 데이터를 가진 레코더
     * @param path     저장시킬 경로
     * @return 성공시 저장된 파일, 실패시 null
     */
    public static File pack(DrawRecorder recorder, String path) {
        PlayData session = recorder.getSession();
        Log.w("FwzDrawPackage", "* Start Packaging: " + path);

        File output = new File(path);

        FileOutputStream os = null;
        try {
            os = new FileOutputStream(output);
            int totalA = 0, totalE = 0;

            // Audio File Init
            for (int seq = 0; seq < session.getAudioList().size(); seq++) {
                AudioClip etc = session.getAudioList().get(seq);
                if (etc.getFile() == null || etc.getFile().length() < 1) {
                    session.getAudioList().remove(seq);
                    seq--;
                    continue;
                }
                etc.setOffset(totalA);
                etc.setLength((int) etc.getFile().length());
                totalA += etc.getLength();
            }

            // Extra File Init
            for (int seq = 0; seq < session.getEtcList().size(); seq++) {
                EtcItem etc = session.getEtcList().get(seq);
                if (etc.getFile() == null || etc.getFile().length() < 1) {
                    session.getEtcList().remove(seq);
                    seq--;
                    continue;
                }

                etc.setLength((int) etc.getFile().length());
                totalE += etc.getLength();
            }

            // JSON Generate
            String jsonString = new Gson().toJson(session, PlayData.class);
            Log.w("FwzDrawPackage", "* Output JSON: " + jsonString);
            // Encoded with the platform default charset, which is the charset readString decodes
            // with.
            byte[] byteArr = jsonString.getBytes();

            // Header Packing
            int ai, bi, ci;
            // The JSON starts right after the 24-byte header of six 4-byte ints. For example, 1000
            // bytes of JSON and 800 of audio give offsets 24, 1024 and 1824.
            ai = 24;
            bi = ai + byteArr.length;
            ci = bi + totalA;

            Log.w("FwzDrawPackage", String.format(">>> Block O: %d, offset: %d", byteArr.length, ai));
            Log.w("FwzDrawPackage", String.format(">>> Block A: %d, offset: %d", totalA, bi));
            Log.w("FwzDrawPackage", String.format(">>> Block E: %d, offset: %d", totalE, ci));

            // Offset and size pairs for the JSON, audio and extra blocks, in the order unpack
            // reads them.
            os.write(toLittleEndian(ai));
            os.write(toLittleEndian(byteArr.length));
            os.write(toLittleEndian(bi));
            os.write(toLittleEndian(totalA));
            os.write(toLittleEndian(ci));
            os.write(toLittleEndian(totalE));

            // JSON Write
            os.write(byteArr);

            // Extra File Write
            for (int seq = 0; seq < session.getAudioList().size(); seq++) {
                AudioClip etc = session.getAudioList().get(seq);
                writeFile(etc.getFile(), os);
            }
            for (int seq = 0; seq < session.getEtcList().size(); seq++) {
                EtcItem etc = session.getEtcList().get(seq);
                writeFile(etc.getFile(), os);
            }
            os.close();
            return output;

        } catch (Exception e) {
            e.printStackTrace();
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
                // Once the file was opened, a failure closes and deletes it so no partial package
                // remains.
                output.delete();
            }
        }
        return null;
    }



    /**
     * 4 바이트를 타입별 파싱한다.
     */
    private static int readInt(FileChannel channel, ByteBuffer buffer) throws IOException {
        // 4 바이트 읽음 값을 읽는다.
        Log.e("FwzDrawPackage", "Read: " + channel.read(buffer));
        // The read happens inside the log call above, so that call must stay. flip exposes the 4
        // bytes just read, getInt decodes them in the buffer's byte order, and clear readies the
        // buffer for the next int.
        buffer.flip();
        int result = buffer.getInt();
        buffer.clear();
        return result;
    }

    /**
     * 지정된 길이 만큼 스트링을 파싱
     */
    private static String readString(FileChannel channel, ByteBuffer buffer) throws IOException {
        // 버퍼 크기만큼 값을 읽는다.
        Log.e("FwzDrawPackage", "Read: " + channel.read(buffer));
        // The read again happens inside the log call. The buffer's capacity fixes how many bytes
        // form the string, and they are decoded with the default charset.
        buffer.flip();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return new String(bytes);
    }

    /**
     * 섹션을 파싱해서 지정된 이름으로 저장한다.
     * 스트림의 현재 위치부터 순서대로 읽는다.
     */
    private static File extractSegment(Context context, FileInputStream fs, String fileName, int offset, int length) throws IOException {
        // A negative length is rejected; zero yields an empty file.
        if (length < 0) {
            throw new IOException("Invalid segment length: " + length);
        }
        // A unique name per segment: two segments cut in the same millisecond must not share a file.
        File file = File.createTempFile(String.format("%s-%d-", fileName, System.currentTimeMillis()), ".fwz", context.getCacheDir());
        FileOutputStream fo = new FileOutputStream(file);

        byte[] buffer = new byte[4096];
        int actual = 0;
        int read = 0;

        try {
            while (actual < length) {
                // Never requests past length, so the stream is left exactly at the start of the
                // next segment; for example, length 5000 reads 4096 and then 904.
                read = fs.read(buffer, 0, Math.min(4096, length - actual));
                // A stream that ends early aborts the whole unpack instead of leaving a short
                // file.
                if (read < 0) {
                    throw new EOFException("Unexpected end of segment");
                }
                actual += read;
                fo.write(buffer, 0, read);
            }
        } finally {
            // The output is closed even when copying fails.
            fo.close();
        }
        return file;
    }

    /**
     * 정수를 LittleEndian 형태의 4바이트로 변경한다.
     */
    private static byte[] toLittleEndian(int value) {
        // For example, 24 becomes the bytes 0x18, 0x00, 0x00, 0x00, low byte first.
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(value);
        return buffer.array();
    }

    /**
     * 다른 파일을 읽어서 현재 파일로 저장시킨다.
     */
    private static void writeFile(File file, FileOutputStream os) throws IOException {
        FileInputStream fs = new FileInputStream(file);
        try {
        final byte[] buffer = new byte[4096];
        long length = file.length();
        // remLength is the size of the final partial chunk. A 10000-byte file reads 4096, 4096,
        // then exactly 1808, after which the next 4096-byte read returns -1 and ends the loop. For
        // a multiple of 4096, remLength is 0, so the last request is a zero-byte read that returns
        // 0 and also ends it.
        long remLength = (length % 4096);
        int actual = 0;
        int read = 0;

        while (true) {
            if (actual + remLength == length) {
                read = fs.read(buffer, 0, (int) remLength);
            } else {
                read = fs.read(buffer, 0, 4096);
            }

            actual += read;
            // Stops at end of stream or on a zero-byte read.
            if (read <= 0) {
                break;
            }

            // Write
            if (read == 4096) {
                os.write(buffer);
            } else {
                os.write(buffer, 0, read);
            }
        }
        } finally {
            // The source file is closed even if a read or write fails.
            fs.close();
        }
    }
}
