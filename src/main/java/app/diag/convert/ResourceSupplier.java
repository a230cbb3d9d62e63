package app.diag.convert;

import app.obd.LazyHolder;
import app.obd.MappingLambda;
import app.obd.ResourceClosing;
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

/**
 * d() returns a different value for each index given at construction.
 */
public final class ResourceSupplier implements b2.a_2 {

  public final int index;

  public ResourceSupplier(final int index) {
    this.index = index;
  }

  @Override
  public final Object d() {
    // Default returned by cases 6 and 7 when the resource is missing, and by case 6 when it has no
    // entries.
    Object result = P1.v_2.d;
    switch(this.index) {
      case 0:
        ObdProtocol.Companion.getClass();
        return ObdProtocol.FACTORY;

      case 1:
        return B2.s_2.b;

      case 2:
        return B2.p_2.b;

      case 3:
        return B2.n_2.b;

      case 4:
        return B2.r_2.b;

      case 5:
        return B2.e_2.b;

      case 6: {
        InputStream stream = LazyHolder.class.getResourceAsStream("dtc_codes.tsv");
        if(stream != null) {
          Charset charset = k2.a_2.a;
          BufferedReader reader = new BufferedReader(new InputStreamReader(stream, charset), 8192);
          try {
            // On both paths the reader is closed through closeFinally, and an exception is
            // rethrown after closing.
            j2.f_2 lines = j2.h_2.X(new P1.s_2(1, reader));
            ValueTransform filter = new ValueTransform(6);
            j2.d_2 entries = j2.h_2.a0(new j2.d_2(lines, true, filter), new ValueTransform(7));
            // Keeps file order. A repeated key overwrites the earlier value but keeps its first
            // position.
            Map codes = new LinkedHashMap();
            j2.c_2 iterator = new j2.c_2(entries);
            while(iterator.hasNext()) {
              O1.j_2 pair = (O1.j_2)iterator.next();
              codes.put(pair.d, pair.e);
            }

            int size = codes.size();
            // With zero entries the default is kept. One entry goes through P1.z_2.i0. Larger maps
            // are returned as they are.
            if(size != 0) {
              if(size != 1) {
                result = codes;
              }
              else {
                result = P1.z_2.i0(codes);
              }
            }
          }
          catch(Throwable e) {
            ResourceClosing.closeFinally(reader, e);
            throw e;
          }
          ResourceClosing.closeFinally(reader, null);
        }
        return result;
      }

      case 7: {
        InputStream stream = SocketConstants.class.getResourceAsStream("suzuki_dtc.tsv");
        if(stream != null) {
          Charset charset = k2.a_2.a;
          BufferedReader reader = new BufferedReader(new InputStreamReader(stream, charset), 8192);
          Map codes;
          try {
            j2.f_2 lines = j2.h_2.X(new P1.s_2(1, reader));
            j2.d_2 filtered = new j2.d_2(lines, true, new MappingLambda(14));
            j2.e_2 mapped = new j2.e_2(filtered, new MappingLambda(15));
            j2.d_2 parsed = j2.h_2.a0(new j2.d_2(mapped, true, new MappingLambda(16)), new MappingLambda(17));
            codes = new LinkedHashMap();
            j2.c_2 iterator = new j2.c_2(parsed);
            while(iterator.hasNext()) {
              Object dtc = iterator.next();
              // Keyed by code. Unlike case 6, an empty map is still returned when the resource
              // exists.
              codes.put(((SuzukiDtc)dtc).code, dtc);
            }
          }
          catch(Throwable e) {
            ResourceClosing.closeFinally(reader, e);
            throw e;
          }
          ResourceClosing.closeFinally(reader, null);
          result = codes;
        }
        return result;
      }

      case 8: {
        ActivationResult[] activationResults = ActivationResult.values();
        activationResults.getClass();
        return new A2.w_2("id.hucar.sync.ActivationResult", activationResults);
      }

      case 9: {
        SyncMode[] syncModes = SyncMode.values();
        syncModes.getClass();
        return new A2.w_2("id.hucar.sync.SyncMode", syncModes);
      }

      case 10: {
        SyncStatus[] syncStatuses = SyncStatus.values();
        syncStatuses.getClass();
        return new A2.w_2("id.hucar.sync.SyncStatus", syncStatuses);
      }

      case 11:
        // Index 11 always throws.
        throw new IllegalStateException("no EcuDescriptor");

      case 12:
        return O1.A_2.a;

      case 13:
        return I.d_2.K("ect", I.W_2.i);

      default:
        return I.d_2.K(5, I.W_2.i);
    }
  }
}
