/*
 * Builds values on demand, one per index. These are a protocol factory, JSON serial descriptors,
 * enum serializers, and two fault-code tables read from tab-separated files on the classpath. Each
 * call to invoke builds the value again, so any caching happens wherever these suppliers are used.
 * Both table cases return an empty map when the file is missing.
 */
package app.diag.convert;

import app.obd.LazyHolder;
import app.obd.MappingLambda;
import app.obd.SocketConstants;
import app.obd.SuzukiDtc;

import app.sync.ActivationResult;
import app.sync.SyncMode;
import app.sync.SyncStatus;

import app.ui.ObdProtocol;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ResourceSupplier implements kotlin.jvm.functions.Function0 {

  public final int index;

  public ResourceSupplier(final int index) {
    this.index = index;
  }

  @Override
  public final Object invoke() {
    // Default result for cases 6 and 7: an empty map when the resource cannot be found.
    Object result = kotlin.collections.MapsKt.emptyMap();
    switch(this.index) {
      case 0:
        ObdProtocol.Companion.getClass();
        return ObdProtocol.FACTORY;

      case 1:
        return kotlinx.serialization.json.JsonPrimitiveSerializer.INSTANCE.getDescriptor();

      case 2:
        return kotlinx.serialization.json.JsonNullSerializer.INSTANCE.getDescriptor();

      case 3:
        return kotlinx.serialization.descriptors.SerialDescriptorsKt.PrimitiveSerialDescriptor("kotlinx.serialization.json.JsonLiteral", kotlinx.serialization.descriptors.PrimitiveKind.STRING.INSTANCE);

      case 4:
        return kotlinx.serialization.json.JsonObjectSerializer.INSTANCE.getDescriptor();

      case 5:
        return kotlinx.serialization.json.JsonArraySerializer.INSTANCE.getDescriptor();

      case 6: {
        // A relative name resolves against LazyHolder's package, so moving that class changes
        // where the file is looked for.
        InputStream stream = LazyHolder.class.getResourceAsStream("dtc_codes.tsv");
        if(stream != null) {
          Charset charset = kotlin.text.Charsets.UTF_8;
          BufferedReader reader = new BufferedReader(new InputStreamReader(stream, charset), 8192);
          try {
            kotlin.sequences.Sequence lines = kotlin.io.TextStreamsKt.lineSequence(reader);
            ValueTransform filter = new ValueTransform(6);
            // Lines are filtered first, then turned into key-value pairs. Lines the mapper turns
            // into null are dropped.
            kotlin.sequences.Sequence entries = kotlin.sequences.SequencesKt.mapNotNull(kotlin.sequences.SequencesKt.filter(lines, (kotlin.jvm.functions.Function1) filter), new ValueTransform(7));
            Map codes = new LinkedHashMap();
            java.util.Iterator iterator = entries.iterator();
            while(iterator.hasNext()) {
              kotlin.Pair pair = (kotlin.Pair)iterator.next();
              // A repeated key overwrites the earlier value but keeps its first position in the
              // LinkedHashMap.
              codes.put(pair.getFirst(), pair.getSecond());
            }

            int size = codes.size();
            // With zero entries the default is kept. One entry goes through toMap. Larger maps
            // are returned as they are.
            if(size != 0) {
              if(size != 1) {
                result = codes;
              }
              else {
                result = kotlin.collections.MapsKt.toMap(codes);
              }
            }
          }
          catch(Throwable e) {
            // On failure the reader is closed with the exception attached before it is rethrown.
            // On success it is closed exactly once, just below.
            kotlin.io.CloseableKt.closeFinally(reader, e);
            throw e;
          }
          kotlin.io.CloseableKt.closeFinally(reader, null);
        }
        return result;
      }

      case 7: {
        // Resolved against SocketConstants' package, as in case 6.
        InputStream stream = SocketConstants.class.getResourceAsStream("suzuki_dtc.tsv");
        if(stream != null) {
          Charset charset = kotlin.text.Charsets.UTF_8;
          BufferedReader reader = new BufferedReader(new InputStreamReader(stream, charset), 8192);
          Map codes;
          try {
            kotlin.sequences.Sequence lines = kotlin.io.TextStreamsKt.lineSequence(reader);
            kotlin.sequences.Sequence filtered = kotlin.sequences.SequencesKt.filter(lines, (kotlin.jvm.functions.Function1) new MappingLambda(14));
            kotlin.sequences.Sequence mapped = kotlin.sequences.SequencesKt.map(filtered, new MappingLambda(15));
            // Parsing runs in three steps: a filter, a map, then a second filter followed by
            // mapNotNull to SuzukiDtc objects.
            kotlin.sequences.Sequence parsed = kotlin.sequences.SequencesKt.mapNotNull(kotlin.sequences.SequencesKt.filter(mapped, (kotlin.jvm.functions.Function1) new MappingLambda(16)), new MappingLambda(17));
            codes = new LinkedHashMap();
            java.util.Iterator iterator = parsed.iterator();
            while(iterator.hasNext()) {
              Object dtc = iterator.next();
              // Keyed by each entry's code; a later line with the same code replaces the earlier
              // object.
              codes.put(((SuzukiDtc)dtc).code, dtc);
            }
          }
          catch(Throwable e) {
            kotlin.io.CloseableKt.closeFinally(reader, e);
            throw e;
          }
          kotlin.io.CloseableKt.closeFinally(reader, null);
          // The table is returned at whatever size it has, with no special case for zero or one
          // entry.
          result = codes;
        }
        return result;
      }

      case 8: {
        ActivationResult[] activationResults = ActivationResult.values();
        activationResults.getClass();
        return new kotlinx.serialization.internal.EnumSerializer("id.hucar.sync.ActivationResult", activationResults);
      }

      case 9: {
        SyncMode[] syncModes = SyncMode.values();
        syncModes.getClass();
        return new kotlinx.serialization.internal.EnumSerializer("id.hucar.sync.SyncMode", syncModes);
      }

      case 10: {
        SyncStatus[] syncStatuses = SyncStatus.values();
        syncStatuses.getClass();
        return new kotlinx.serialization.internal.EnumSerializer("id.hucar.sync.SyncStatus", syncStatuses);
      }

      case 11:
        // Always throws; it provides no value.
        throw new IllegalStateException("no EcuDescriptor");

      case 12:
        return kotlin.Unit.INSTANCE;

      case 13:
        return I.d_2.K("ect", I.W_2.i);

      default:
        return I.d_2.K(5, I.W_2.i);
    }
  }
}
