package cn.norvavio.moffice.presentation.sharedplay.command;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class TransitionMessage {
    private static GeneratedMessage.FieldAccessorTable fieldAccessorTable;
    private static Descriptors.Descriptor transitionInfoDescriptor;
    private static Descriptors.FileDescriptor fileDescriptor;

    static {
        String[] descriptorData = {
            "\n\u0010Transition.proto\"\u008d\u0001\n\u000eTransitionInfo\u0012\f\n\u0004t" +
            "ype\u0018\u0001 \u0002(\t\u0012\u000b\n\u0003dir\u0018\u0002 \u0001(\t\u0012\u000f" +
            "\n\u0007boolean\u0018\u0003 \u0001(\b\u0012\u000e\n\u0006aspect\u0018\u0004 " +
            "\u0001(\t\u0012\u000e\n\u0006orient\u0018\u0005 \u0001(\t\u0012\r\n\u0005in" +
            "out\u0018\u0006 \u0001(\t\u0012\r\n\u0005spoke\u0018\b \u0001(\u0005\u0012\u0011" +
            "\n\tspeedType\u0018\t \u0002(\tBE\n.cn.wps.moffice.presentation.share" +
            "dplay.commandB\u0011TransitionMessageH\u0001"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public final ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor fileDescriptor1) {
                TransitionMessage.fileDescriptor = fileDescriptor1;
                TransitionMessage.transitionInfoDescriptor = (Descriptors.Descriptor) TransitionMessage.getDescriptor().getMessageTypes().get(0);
                TransitionMessage.fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(TransitionMessage.transitionInfoDescriptor, new String[]{"Type", "Dir", "Boolean", "Aspect", "Orient", "Inout", "Spoke", "SpeedType"}, TransitionInfo.class, TransitionInfo.Builder.class);
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
    }

    private TransitionMessage() {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return fileDescriptor;
    }

    public interface TransitionInfoOrBuilder extends MessageOrBuilder {
        String getAspect();

        boolean getBoolean();

        String getDir();

        String getInout();

        String getOrient();

        String getSpeedType();

        int getSpoke();

        String getType();

        boolean hasAspect();

        boolean hasBoolean();

        boolean hasDir();

        boolean hasInout();

        boolean hasOrient();

        boolean hasSpeedType();

        boolean hasSpoke();

        boolean hasType();
    }

    public static final class TransitionInfo extends GeneratedMessage implements TransitionInfoOrBuilder {
        private static final TransitionInfo defaultInstance = new TransitionInfo(true);
        /** Reads a TransitionInfo embedded in another message (SharedPlayProtocol's reader). */
        public static final Parser<TransitionInfo> PARSER = new AbstractParser<TransitionInfo>() {
            public TransitionInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
                Builder builder = newBuilder();
                try {
                    builder.mergeFrom(input, registry);
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(builder.buildPartial());
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(builder.buildPartial());
                }
                return builder.buildPartial();
            }
        };
        private static final long serialVersionUID = 0;
        private Object aspect;
        private int bitField;
        private boolean booleanValue;

        private Object dir;
        private Object inout;

        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;

        private Object orient;
        private int spoke;
        private Object speedType;

        private Object type;

        static {
            defaultInstance.initFields();
        }

        private TransitionInfo(Builder builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        private TransitionInfo(boolean z) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        private ByteString getAspectBytes() {
            Object obj = this.aspect;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.aspect = copyFromUtf8;
            return copyFromUtf8;
        }

        public static TransitionInfo getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return TransitionMessage.transitionInfoDescriptor;
        }

        private ByteString getDirBytes() {
            Object obj = this.dir;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.dir = copyFromUtf8;
            return copyFromUtf8;
        }

        private ByteString getInoutBytes() {
            Object obj = this.inout;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.inout = copyFromUtf8;
            return copyFromUtf8;
        }

        private ByteString getOrientBytes() {
            Object obj = this.orient;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.orient = copyFromUtf8;
            return copyFromUtf8;
        }

        private ByteString getSpeedTypeBytes() {
            Object obj = this.speedType;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.speedType = copyFromUtf8;
            return copyFromUtf8;
        }

        private ByteString getTypeBytes() {
            Object obj = this.type;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.type = copyFromUtf8;
            return copyFromUtf8;
        }

        private void initFields() {
            this.type = "";
            this.dir = "";
            this.booleanValue = false;
            this.aspect = "";
            this.orient = "";
            this.inout = "";
            this.spoke = 0;
            this.speedType = "";
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(TransitionInfo transitionInfo) {
            return newBuilder().mergeFrom(transitionInfo);
        }

        public static TransitionInfo parseDelimitedFrom(InputStream inputStream) throws IOException {
            Builder newBuilder = newBuilder();
            if (newBuilder.mergeDelimitedFrom(inputStream)) {
                return newBuilder.buildParsed();
            }
            return null;
        }

        public static TransitionInfo parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            Builder newBuilder = newBuilder();
            if (newBuilder.mergeDelimitedFrom(inputStream, extensionRegistryLite)) {
                return newBuilder.buildParsed();
            }
            return null;
        }

        public static TransitionInfo parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(byteString)).buildParsed();
        }

        public static TransitionInfo parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(byteString, extensionRegistryLite)).buildParsed();
        }

        public static TransitionInfo parseFrom(CodedInputStream codedInputStream) throws IOException {
            return ((Builder) newBuilder().mergeFrom(codedInputStream)).buildParsed();
        }

        public static TransitionInfo parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return newBuilder().mergeFrom(codedInputStream, extensionRegistryLite).buildParsed();
        }

        public static TransitionInfo parseFrom(InputStream inputStream) throws IOException {
            return ((Builder) newBuilder().mergeFrom(inputStream)).buildParsed();
        }

        public static TransitionInfo parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return ((Builder) newBuilder().mergeFrom(inputStream, extensionRegistryLite)).buildParsed();
        }

        public static TransitionInfo parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(bArr)).buildParsed();
        }

        public static TransitionInfo parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(bArr, extensionRegistryLite)).buildParsed();
        }

        public final String getAspect() {
            Object obj = this.aspect;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.aspect = stringUtf8;
            }
            return stringUtf8;
        }

        public final boolean getBoolean() {
            return this.booleanValue;
        }

        public final TransitionInfo getDefaultInstanceForType() {
            return defaultInstance;
        }

        public final String getDir() {
            Object obj = this.dir;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.dir = stringUtf8;
            }
            return stringUtf8;
        }

        public final String getInout() {
            Object obj = this.inout;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.inout = stringUtf8;
            }
            return stringUtf8;
        }

        public final String getOrient() {
            Object obj = this.orient;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.orient = stringUtf8;
            }
            return stringUtf8;
        }

        public final int getSerializedSize() {
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            int i2 = 0;
            if ((this.bitField & 1) == 1) {
                i2 = 0 + CodedOutputStream.computeBytesSize(1, getTypeBytes());
            }
            if ((this.bitField & 2) == 2) {
                i2 += CodedOutputStream.computeBytesSize(2, getDirBytes());
            }
            if ((this.bitField & 4) == 4) {
                i2 += CodedOutputStream.computeBoolSize(3, this.booleanValue);
            }
            if ((this.bitField & 8) == 8) {
                i2 += CodedOutputStream.computeBytesSize(4, getAspectBytes());
            }
            if ((this.bitField & 16) == 16) {
                i2 += CodedOutputStream.computeBytesSize(5, getOrientBytes());
            }
            if ((this.bitField & 32) == 32) {
                i2 += CodedOutputStream.computeBytesSize(6, getInoutBytes());
            }
            if ((this.bitField & 64) == 64) {
                i2 += CodedOutputStream.computeInt32Size(8, this.spoke);
            }
            if ((this.bitField & 128) == 128) {
                i2 += CodedOutputStream.computeBytesSize(9, getSpeedTypeBytes());
            }
            int serializedSize = i2 + getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = serializedSize;
            return serializedSize;
        }

        public final String getSpeedType() {
            Object obj = this.speedType;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.speedType = stringUtf8;
            }
            return stringUtf8;
        }

        public final int getSpoke() {
            return this.spoke;
        }

        public final String getType() {
            Object obj = this.type;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (Internal.isValidUtf8(byteString)) {
                this.type = stringUtf8;
            }
            return stringUtf8;
        }

        public final boolean hasAspect() {
            return (this.bitField & 8) == 8;
        }

        public final boolean hasBoolean() {
            return (this.bitField & 4) == 4;
        }

        public final boolean hasDir() {
            return (this.bitField & 2) == 2;
        }

        public final boolean hasInout() {
            return (this.bitField & 32) == 32;
        }

        public final boolean hasOrient() {
            return (this.bitField & 16) == 16;
        }

        public final boolean hasSpeedType() {
            return (this.bitField & 128) == 128;
        }

        public final boolean hasSpoke() {
            return (this.bitField & 64) == 64;
        }

        public final boolean hasType() {
            return (this.bitField & 1) == 1;
        }

        protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return TransitionMessage.fieldAccessorTable;
        }

        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b != -1) {
                return b == 1;
            }
            if (!hasType()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!hasSpeedType()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public Parser<TransitionInfo> getParserForType() {
            return PARSER;
        }

        public final Builder newBuilderForType() {
            return newBuilder();
        }

        protected final Builder newBuilderForType(GeneratedMessage.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public final Builder toBuilder() {
            return newBuilder(this);
        }

        protected final Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            getSerializedSize();
            if ((this.bitField & 1) == 1) {
                codedOutputStream.writeBytes(1, getTypeBytes());
            }
            if ((this.bitField & 2) == 2) {
                codedOutputStream.writeBytes(2, getDirBytes());
            }
            if ((this.bitField & 4) == 4) {
                codedOutputStream.writeBool(3, this.booleanValue);
            }
            if ((this.bitField & 8) == 8) {
                codedOutputStream.writeBytes(4, getAspectBytes());
            }
            if ((this.bitField & 16) == 16) {
                codedOutputStream.writeBytes(5, getOrientBytes());
            }
            if ((this.bitField & 32) == 32) {
                codedOutputStream.writeBytes(6, getInoutBytes());
            }
            if ((this.bitField & 64) == 64) {
                codedOutputStream.writeInt32(8, this.spoke);
            }
            if ((this.bitField & 128) == 128) {
                codedOutputStream.writeBytes(9, getSpeedTypeBytes());
            }
            getUnknownFields().writeTo(codedOutputStream);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements TransitionInfoOrBuilder {
            private Object aspect;
            private int bitField;
            private boolean booleanValue;
            private Object dir;
            private Object inout;
            private Object orient;
            private int spoke;
            private Object speedType;
            private Object type;

            private Builder() {
                this.type = "";
                this.dir = "";
                this.aspect = "";
                this.orient = "";
                this.inout = "";
                this.speedType = "";
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent builderParent) {
                super(builderParent);
                this.type = "";
                this.dir = "";
                this.aspect = "";
                this.orient = "";
                this.inout = "";
                this.speedType = "";
                maybeForceBuilderInitialization();
            }

            private TransitionInfo buildParsed() throws InvalidProtocolBufferException {
                TransitionInfo buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException(buildPartial).asInvalidProtocolBufferException();
            }

            private static Builder create() {
                return new Builder();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return TransitionMessage.transitionInfoDescriptor;
            }

            private void maybeForceBuilderInitialization() {
                boolean unused = TransitionInfo.alwaysUseFieldBuilders;
            }

            public final TransitionInfo build() {
                TransitionInfo buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException(buildPartial);
            }

            public final TransitionInfo buildPartial() {
                TransitionInfo transitionInfo = new TransitionInfo(this);
                int i = this.bitField;
                int i2 = 0;
                if ((i & 1) == 1) {
                    i2 = 1;
                }
                transitionInfo.type = this.type;
                if ((i & 2) == 2) {
                    i2 |= 2;
                }
                transitionInfo.dir = this.dir;
                if ((i & 4) == 4) {
                    i2 |= 4;
                }
                transitionInfo.booleanValue = this.booleanValue;
                if ((i & 8) == 8) {
                    i2 |= 8;
                }
                transitionInfo.aspect = this.aspect;
                if ((i & 16) == 16) {
                    i2 |= 16;
                }
                transitionInfo.orient = this.orient;
                if ((i & 32) == 32) {
                    i2 |= 32;
                }
                transitionInfo.inout = this.inout;
                if ((i & 64) == 64) {
                    i2 |= 64;
                }
                transitionInfo.spoke = this.spoke;
                if ((i & 128) == 128) {
                    i2 |= 128;
                }
                transitionInfo.speedType = this.speedType;
                transitionInfo.bitField = i2;
                onBuilt();
                return transitionInfo;
            }

            public final Builder clear() {
                super.clear();
                this.type = "";
                this.bitField &= -2;
                this.dir = "";
                this.bitField &= -3;
                this.booleanValue = false;
                this.bitField &= -5;
                this.aspect = "";
                this.bitField &= -9;
                this.orient = "";
                this.bitField &= -17;
                this.inout = "";
                this.bitField &= -33;
                this.spoke = 0;
                this.bitField &= -65;
                this.speedType = "";
                this.bitField &= -129;
                return this;
            }

            public final Builder clearAspect() {
                this.bitField &= -9;
                this.aspect = TransitionInfo.getDefaultInstance().getAspect();
                onChanged();
                return this;
            }

            public final Builder clearBoolean() {
                this.bitField &= -5;
                this.booleanValue = false;
                onChanged();
                return this;
            }

            public final Builder clearDir() {
                this.bitField &= -3;
                this.dir = TransitionInfo.getDefaultInstance().getDir();
                onChanged();
                return this;
            }

            public final Builder clearInout() {
                this.bitField &= -33;
                this.inout = TransitionInfo.getDefaultInstance().getInout();
                onChanged();
                return this;
            }

            public final Builder clearOrient() {
                this.bitField &= -17;
                this.orient = TransitionInfo.getDefaultInstance().getOrient();
                onChanged();
                return this;
            }

            public final Builder clearSpeedType() {
                this.bitField &= -129;
                this.speedType = TransitionInfo.getDefaultInstance().getSpeedType();
                onChanged();
                return this;
            }

            public final Builder clearSpoke() {
                this.bitField &= -65;
                this.spoke = 0;
                onChanged();
                return this;
            }

            public final Builder clearType() {
                this.bitField &= -2;
                this.type = TransitionInfo.getDefaultInstance().getType();
                onChanged();
                return this;
            }

            public final Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public final String getAspect() {
                Object obj = this.aspect;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((ByteString) obj).toStringUtf8();
                this.aspect = stringUtf8;
                return stringUtf8;
            }

            public final boolean getBoolean() {
                return this.booleanValue;
            }

            public final TransitionInfo getDefaultInstanceForType() {
                return TransitionInfo.getDefaultInstance();
            }

            public final Descriptors.Descriptor getDescriptorForType() {
                return TransitionInfo.getDescriptor();
            }

            public final String getDir() {
                Object obj = this.dir;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((ByteString) obj).toStringUtf8();
                this.dir = stringUtf8;
                return stringUtf8;
            }

            public final String getInout() {
                Object obj = this.inout;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((ByteString) obj).toStringUtf8();
                this.inout = stringUtf8;
                return stringUtf8;
            }

            public final String getOrient() {
                Object obj = this.orient;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((ByteString) obj).toStringUtf8();
                this.orient = stringUtf8;
                return stringUtf8;
            }

            public final String getSpeedType() {
                Object obj = this.speedType;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((ByteString) obj).toStringUtf8();
                this.speedType = stringUtf8;
                return stringUtf8;
            }

            public final int getSpoke() {
                return this.spoke;
            }

            public final String getType() {
                Object obj = this.type;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((ByteString) obj).toStringUtf8();
                this.type = stringUtf8;
                return stringUtf8;
            }

            public final boolean hasAspect() {
                return (this.bitField & 8) == 8;
            }

            public final boolean hasBoolean() {
                return (this.bitField & 4) == 4;
            }

            public final boolean hasDir() {
                return (this.bitField & 2) == 2;
            }

            public final boolean hasInout() {
                return (this.bitField & 32) == 32;
            }

            public final boolean hasOrient() {
                return (this.bitField & 16) == 16;
            }

            public final boolean hasSpeedType() {
                return (this.bitField & 128) == 128;
            }

            public final boolean hasSpoke() {
                return (this.bitField & 64) == 64;
            }

            public final boolean hasType() {
                return (this.bitField & 1) == 1;
            }

            protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return TransitionMessage.fieldAccessorTable;
            }

            public final boolean isInitialized() {
                return hasType() && hasSpeedType();
            }

            public final Builder mergeFrom(TransitionInfo transitionInfo) {
                if (transitionInfo == TransitionInfo.getDefaultInstance()) {
                    return this;
                }
                if (transitionInfo.hasType()) {
                    setType(transitionInfo.getType());
                }
                if (transitionInfo.hasDir()) {
                    setDir(transitionInfo.getDir());
                }
                if (transitionInfo.hasBoolean()) {
                    setBoolean(transitionInfo.getBoolean());
                }
                if (transitionInfo.hasAspect()) {
                    setAspect(transitionInfo.getAspect());
                }
                if (transitionInfo.hasOrient()) {
                    setOrient(transitionInfo.getOrient());
                }
                if (transitionInfo.hasInout()) {
                    setInout(transitionInfo.getInout());
                }
                if (transitionInfo.hasSpoke()) {
                    setSpoke(transitionInfo.getSpoke());
                }
                if (transitionInfo.hasSpeedType()) {
                    setSpeedType(transitionInfo.getSpeedType());
                }
                mergeUnknownFields(transitionInfo.getUnknownFields());
                return this;
            }

            public final Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder(getUnknownFields());
                while (true) {
                    int readTag = codedInputStream.readTag();
                    if (readTag != 0) {
                        if (readTag == 10) {
                            this.bitField |= 1;
                            this.type = codedInputStream.readBytes();
                        } else if (readTag == 18) {
                            this.bitField |= 2;
                            this.dir = codedInputStream.readBytes();
                        } else if (readTag == 24) {
                            this.bitField |= 4;
                            this.booleanValue = codedInputStream.readBool();
                        } else if (readTag == 34) {
                            this.bitField |= 8;
                            this.aspect = codedInputStream.readBytes();
                        } else if (readTag == 42) {
                            this.bitField |= 16;
                            this.orient = codedInputStream.readBytes();
                        } else if (readTag == 50) {
                            this.bitField |= 32;
                            this.inout = codedInputStream.readBytes();
                        } else if (readTag == 64) {
                            this.bitField |= 64;
                            this.spoke = codedInputStream.readInt32();
                        } else if (readTag != 74) {
                            if (!parseUnknownField(codedInputStream, newBuilder, extensionRegistryLite, readTag)) {
                                setUnknownFields(newBuilder.build());
                                onChanged();
                                return this;
                            }
                        } else {
                            this.bitField |= 128;
                            this.speedType = codedInputStream.readBytes();
                        }
                    } else {
                        setUnknownFields(newBuilder.build());
                        onChanged();
                        return this;
                    }
                }
            }

            public final Builder mergeFrom(Message message) {
                if (message instanceof TransitionInfo) {
                    return mergeFrom((TransitionInfo) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public final Builder setAspect(String str) {
                if (str != null) {
                    this.bitField |= 8;
                    this.aspect = str;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            final void setAspect(ByteString byteString) {
                this.bitField |= 8;
                this.aspect = byteString;
                onChanged();
            }

            public final Builder setBoolean(boolean z) {
                this.bitField |= 4;
                this.booleanValue = z;
                onChanged();
                return this;
            }

            public final Builder setDir(String str) {
                if (str != null) {
                    this.bitField |= 2;
                    this.dir = str;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            final void setDir(ByteString byteString) {
                this.bitField |= 2;
                this.dir = byteString;
                onChanged();
            }

            public final Builder setInout(String str) {
                if (str != null) {
                    this.bitField |= 32;
                    this.inout = str;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            final void setInout(ByteString byteString) {
                this.bitField |= 32;
                this.inout = byteString;
                onChanged();
            }

            public final Builder setOrient(String str) {
                if (str != null) {
                    this.bitField |= 16;
                    this.orient = str;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            final void setOrient(ByteString byteString) {
                this.bitField |= 16;
                this.orient = byteString;
                onChanged();
            }

            public final Builder setSpeedType(String str) {
                if (str != null) {
                    this.bitField |= 128;
                    this.speedType = str;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            final void setSpeedType(ByteString byteString) {
                this.bitField |= 128;
                this.speedType = byteString;
                onChanged();
            }

            public final Builder setSpoke(int i) {
                this.bitField |= 64;
                this.spoke = i;
                onChanged();
                return this;
            }

            public final Builder setType(String str) {
                if (str != null) {
                    this.bitField |= 1;
                    this.type = str;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            final void setType(ByteString byteString) {
                this.bitField |= 1;
                this.type = byteString;
                onChanged();
            }
        }
    }
}
