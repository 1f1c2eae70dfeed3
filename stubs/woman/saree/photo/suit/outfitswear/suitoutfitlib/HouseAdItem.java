// Stand-in for the maker's house-ads library item: no members; only its type is used.
package woman.saree.photo.suit.outfitswear.suitoutfitlib;

public class HouseAdItem {
}
