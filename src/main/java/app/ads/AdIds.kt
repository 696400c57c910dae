/*
 * Ten consecutive integer ad identifiers, 7770700 through 7770709, kept as compile-time constants.
 */
package app.ads

object AdIds {
    const val AD_ID_1 = 7770700
    const val AD_ID_2 = 7770701
    const val AD_ID_3 = 7770702
    const val AD_ID_4 = 7770703
    const val AD_ID_5 = 7770704
    const val AD_ID_6 = 7770705
    const val AD_ID_7 = 7770706
    const val AD_ID_8 = 7770707
    const val AD_ID_9 = 7770708
    const val AD_ID_10 = 7770709
}
