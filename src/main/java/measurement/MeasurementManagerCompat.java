/*
 * Subclass whose constructor only passes the MeasurementManager to MeasurementService.
 */
package measurement;

import android.adservices.measurement.MeasurementManager;

public final class MeasurementManagerCompat extends MeasurementService {
  public MeasurementManagerCompat(MeasurementManager mesMan) {
    super(mesMan);
  }
}
