package firestore.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * Message holding a repeated list of document names.
 */
public final class DocumentsTarget extends GeneratedMessageLite implements MessageLiteOrBuilder {
  public final String getDocuments(int index) {
    return documents_.get(index);
  }

  public final int getDocumentsCount() {
    return documents_.size();
  }

  public DocumentsTarget() {
  }

  public static DocumentsTargetBuilder newBuilder() {
    return (DocumentsTargetBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  public static DocumentsTarget defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new DocumentsTarget();
      }
      case NEW_BUILDER: {
        return new DocumentsTargetBuilder(getDefaultInstance());
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "documents_"
          };
          String info =
              "\u0000\u0001\u0000\u0000\u0002\u0002\u0001\u0000\u0001\u0000\u0002\u021a";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<DocumentsTarget> parser = PARSER;
        if (parser == null) {
          synchronized (DocumentsTarget.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }

  public static void addDocuments(DocumentsTarget instance, String value) {
    value.getClass();
    Internal.ProtobufList<String> documents_ = instance.documents_;
    // The shared empty list is immutable; copy before the first add.
    if (!documents_.isModifiable()) {
      instance.documents_ = GeneratedMessageLite.mutableCopy(documents_);
    }
    instance.documents_.add(value);
  }

  public static final int DOCUMENTS_FIELD_NUMBER = 2;
  private Internal.ProtobufList<String> documents_ =
      GeneratedMessageLite.emptyProtobufList();

  private static volatile Parser<DocumentsTarget> PARSER;

  private static final DocumentsTarget DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new DocumentsTarget();
    GeneratedMessageLite.registerDefaultInstance(DocumentsTarget.class, DEFAULT_INSTANCE);
  }

  public static DocumentsTarget getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
}
