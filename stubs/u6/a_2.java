package u6;

/**
 * Stands in for Google Mobile Ads' offline notification parcel under its shrunk name
 * (play-services-ads is not served): no member is used.
 */
public class a_2 {
}
