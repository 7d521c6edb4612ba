/*
 * Defines the JSON envelope exchanged with the signaling server, together with its Gson mapping.
 * The type field is written as the lower-case enum name and read regardless of case, and any
 * unknown name or non-string token becomes UNKNOWN instead of failing. Static factories build
 * COMMAND and EXAPP messages. fromJson returns null on malformed JSON, and toString serializes
 * with the same Gson instance.
 */
package com.branovio.signal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class Message {
  public static enum Type {
    UNKNOWN,      // 알수 없는 메시지
    SAY,          // 브로드케스트 메시지
    COMMAND,      // 시스템 명령
    EXAPP,        // 특정 앱으로 보내는 메시지
    ANSWER        // 처리확인 메시지
  }

  /**
   * Writes SAY as "say"; reading "exapp" gives EXAPP, while "ping" gives UNKNOWN.
   */
  private static final TypeAdapter<Type> typeAdapter = new TypeAdapter<Type>() {
    @Override
    public void write(JsonWriter optWriter, Type optType) throws IOException {
      writeType(optWriter, optType);
    }

    @Override
    public Type read(JsonReader optReader) throws IOException {
      return readType(optReader);
    }

    public void writeType(JsonWriter optWriter, Type optType) throws IOException {
      if (optType == null) {
        optWriter.nullValue();
      } else {
        optWriter.value(optType.name().toLowerCase());
      }
    }

    public Type readType(JsonReader optReader) throws IOException {
      JsonToken nextToken = optReader.peek();
      switch (nextToken) {
        case STRING:
          String typeName = optReader.nextString().toUpperCase();
          try {
            return Type.valueOf(typeName);
          } catch (IllegalArgumentException e) {
            return Type.UNKNOWN;
          }
        default:
          // A JSON null, number or object lands here. skipValue consumes it so the reader moves on
          // to the next field. A missing type key leaves the field null instead.
          optReader.skipValue();
          return Type.UNKNOWN;
      }
    }
  };

  protected static Gson gson = new GsonBuilder().registerTypeAdapter(Type.class, typeAdapter).create();

  @SerializedName("type")  private Type type;
  @SerializedName("from")  private String from;
  @SerializedName("to")    private String to;
  @SerializedName("cmd")   private String cmd;
  @SerializedName("val")   private String val;
  @SerializedName("appid") private String appId;
  @SerializedName("extra") private String extra;

  // For Json Deserialize!!!
  public Message() {};

  public Message(Type type, String from, String to, String cmd, String val, String appId, String extra) {
    this.type = type;
    this.from = from;
    this.to = to;
    this.cmd = cmd;
    this.val = val;
    this.appId = appId;
    this.extra = extra;
  }

  /**
   * to, appId and extra stay null, and default Gson omits null fields, so only the non-null ones
   * among type, from, cmd and val are written.
   */
  static public Message command (String from, String cmd, String val) {
    return new Message(Type.COMMAND, from, null, cmd, val, null, null);
  }

  static public Message exApp (String from, String to, String appId, String cmd, String val) {
    return new Message(Type.EXAPP, from, to, cmd, val, appId, null);
  }

  /**
   * Syntax errors are printed and yield null, so callers must check the result before use.
   */
  static public Message fromJson (String json) {
    Message msg = null;
    try {
       msg = gson.fromJson(json, Message.class);
    } catch (JsonSyntaxException e) {
      e.printStackTrace();
    }
    return msg;
  }

  @Override
  public String toString () {
    return gson.toJson(this);
  }

  public Message copy () {
    return new Message(type, from, to, cmd, val, appId, extra);
  }

  @Override
  public Object clone() {
    return copy();
  }

  public String getAppId() { return appId; }
  public String getCmd() { return cmd; }
  public String getFrom() { return from; }
  public Type getType() { return type; }
  public String getVal() { return val; }
}
