/*
 * Declares no members; it only marks the types that implement it.
 */
package app.activity

interface ActivityTag {

}
