/*
 * Imposes a total order on model items for sorting, with the mode field choosing one of two
 * schemes throughout: mode 0 ranks a high/low pair by the gap between high and low and then by
 * low, while any other mode ranks by low and then by high. compare casts both arguments to Item
 * and hands them to compareItems. compareItems separates items by category and class rank, then
 * dispatches to the group, fragment, node or element comparisons. Packed element contents are
 * compared as bit streams read in chunks of at most 56 bits, so children of different widths line
 * up bit by bit. Besides the final mode the instance holds no state.
 */
package app.order;

import model.Element;
import model.Item;
import model.Packed;
import model.Term;
import util.AiAutoDisconnectCoroutine;

import java.math.BigInteger;
import java.util.Comparator;
import java.util.Objects;

public final class KeyComparator
implements Comparator {

	/**
	 * Selects the scheme; 0 means gap-then-low, any other value means low-then-high, and every
	 * mode-dependent method branches on it.
	 */
	public final int mode;

	public KeyComparator(int mode) {
		this.mode = mode;
	}

	/**
	 * Orders by child count first, then by the order() of children at equal positions; the first
	 * differing child decides, and two childless elements compare as 0.
	 */
	public static int compareElements(Element a, Element b) {
		int count, result;
		count = a.childCount();
		result = count - b.childCount();
		if (result == 0)
			for (int i = 0; i < count; i++) {
				result = a.child(i).order() - b.child(i).order();
				if (result != 0)
					return result;
			}
		return result;
	}

	/**
	 * Walks a's entries by index, comparing either the hi or the lo field of matching entries and
	 * returning 1 or -1 at the first difference, 0 if all match. The count comes from a alone, so
	 * b must have at least as many entries.
	 */
	public static int compareRows(boolean hi, BillingManager a, BillingManager b) {
		int pa, pb, count;
		count = ((StatsViewModel)a).entries.length;
		for (int i = 0; i < count; i++) {
			ApplicationContextProvider ae, be;
			ae = (ApplicationContextProvider)a.entry(i);
			be = (ApplicationContextProvider)b.entry(i);
			pa = hi ? ae.hi : ae.lo;
			pb = hi ? be.hi : be.lo;
			if (pa != pb)
				return pa > pb ? 1 : -1;
		}
		return 0;
	}

	/**
	 * Rank for terms of different classes: LeafNode 4, GroupNode 3, anything else 0; callers
	 * subtract ranks, so a higher rank sorts later.
	 */
	public static int kindRank(Term t) {
		if (t instanceof slot.LeafNode) return 4;
		if (t instanceof pair.GroupNode) return 3;
		return 0;
	}

	/**
	 * Tests run in this order and the first match wins: Slot 6, Pair 4, Chunk 5, Ranged -1,
	 * Sequence -3, others 0. Example: a Chunk against a Pair gives 5 - 4 = 1, so the Chunk sorts
	 * after.
	 */
	public static int typeRank(Element e) {
		if (e instanceof slot.Slot) return 6;
		if (e instanceof pair.Pair) return 4;
		if (e instanceof slot.Chunk) return 5;
		if (e instanceof range.Ranged) return -1;
		if (e instanceof range.Sequence) return -3;
		return 0;
	}

	/**
	 * Fragments sort by their groups first; only on a tie with a Tagged are keys compared, b being
	 * cast to Tagged as well. nullsFirst puts a null key before any non-null key, and two null
	 * keys are equal.
	 */
	public final int compareFragments(TunnelStateChange a, TunnelStateChange b) {
		if (a == b) return 0;
		int result;
		result = compareGroups(a.group(), b.group());
		if (result != 0) return result;
		if (a instanceof slot.Tagged) {
			slot.Tagged ag, bg;
			ag = (slot.Tagged)a;
			bg = (slot.Tagged)b;
			return Objects.compare(ag.key(), bg.key(),
					Comparator.nullsFirst(new AiAutoDisconnectCoroutine(1)));
		}
		return result;
	}

	/**
	 * Unlike classes split by typeRank. In mode 0 ties then go through order(), the Ranged
	 * compareWith and entry-by-entry compareCoords; in other modes byte length decides first, then
	 * compareRows.
	 */
	public final int compareGroups(BillingManager a, BillingManager b) {
		int result;

		if (a == b) return 0;

		if (!a.getClass().equals(b.getClass())) {
			result = typeRank(a) - typeRank(b);
			if (result != 0) return result;
		}

		// Descending by priority: a at 5 and b at 2 gives 2 - 5 = -3, so a sorts first.
		if (a instanceof slot.Slot)
			if ((result = ((slot.Slot)b).priority - ((slot.Slot)a).priority) != 0)
				return result;

		switch (mode) {
		case 0:
			if ((result = a.order() - b.order()) == 0)
				if ((result = ((range.Ranged)a).compareWith(b)) == 0) {
					// Entries pair up by index up to a's entry count; the first pair with
					// differing coordinates decides.
					int size = ((StatsViewModel)a).entries.length;
					result = 0;
					for (int i = 0; i < size; i++) {
						ApplicationContextProvider x = (ApplicationContextProvider)a.entry(i);
						ApplicationContextProvider y = (ApplicationContextProvider)b.entry(i);
						result = compareCoords(x.hi, x.lo, y.hi, y.lo);
						if (result != 0) break;
					}
				}
			return result;
		default:
			if ((result = a.byteLength() - b.byteLength()) != 0)
				return result;
			// Erst die niedrigen, dann die hohen Werte vergleichen
			for (boolean hi = false; ; hi = true) {
				// The loop runs at most twice and returns 0 only after the high pass also ties.
				if ((result = compareRows(hi, a, b)) != 0)
					return result;
				if (hi)
					return 0;
			}
		}
	}

	/**
	 * Entry pairs short-circuit: after identity and kindRank they compare their int hi and lo
	 * through compareCoords. Other terms go through identity, kindRank and order(), then
	 * compareLongs when both carry hi and lo, else compareBigValues on base and value.
	 */
	public final int compareNodes(Term a, Term b) {

		int result;
		long xi, xl, yi, yl;

		if (a instanceof Entry && b instanceof Entry) {
			Entry ea, eb;
			ea = (Entry)a;
			eb = (Entry)b;
			if (ea == eb) return 0;
			if (!ea.getClass().equals(eb.getClass())) {
				result = kindRank(ea) - kindRank(eb);
				if (result != 0) return result;
			}

			ApplicationContextProvider ca, cb;
			ca = (ApplicationContextProvider)ea;
			cb = (ApplicationContextProvider)eb;
			return compareCoords(ca.hi, ca.lo, cb.hi, cb.lo);
		}

		if (a == b)
			return 0;

		if (!a.getClass().equals(b.getClass())) {
			result = kindRank(a) - kindRank(b);
			if (result != 0) return result;
		}

		result = a.order() - b.order();
		if (result != 0) return result;

		if (a instanceof ApplicationContextProvider && b instanceof ApplicationContextProvider) {
			ApplicationContextProvider ca, cb;
			ca = (ApplicationContextProvider)a;
			cb = (ApplicationContextProvider)b;
			xi = ca.hi;
			xl = ca.lo;
			yi = cb.hi;
			yl = cb.lo;
			return compareLongs(xi, xl, yi, yl);
		}

		return compareBigValues(
				a.getBase(), a.getValue(),
				b.getBase(), b.getValue());
	}

	/**
	 * A non-Item argument fails the cast with ClassCastException.
	 */
	@Override
	public int compare(Object p, Object q) {

		Item a, b;
		a = (Item)p;
		b = (Item)q;
		return compareItems(a, b);
	}

	/**
	 * Across categories the order is Term, other items, Bound, Element; among elements
	 * TunnelStateChange instances sort before the rest. Inside a category, identity, class rank
	 * and order() come before any content.
	 */
	public final int compareItems(Item a, Item b) {

		int result;
		Item other = b;

		if (a instanceof Element) {
			// Hier ist a ein Element
			if (!(b instanceof Element))
				return 1;
			// Hier sind sowohl a als auch b Elemente.
			Element ea, eb;
			ea = (Element)a;
			eb = (Element)b;
			if (!(ea instanceof TunnelStateChange)) {
				if (eb instanceof TunnelStateChange)
					return 1;
				if (ea instanceof BillingManager && eb instanceof BillingManager)
					return compareGroups((BillingManager)ea, (BillingManager)eb);
				if (ea == eb)
					return 0;
				// Zuerst werden die Klassen verglichen.
				if (!ea.getClass().equals(eb.getClass())) {
					result = typeRank(ea) - typeRank(eb);
					if (result != 0) return result;
				}

				switch (mode) {
				case 0:
					result = ea.order() - eb.order();
					if (result == 0) {
						result = ea.compareWith(eb);
						if (result == 0) {
							range.Sequence sa, sb;
							// Sequences supply each child's hi and lo through coordinate(); for
							// any other pair sa stays null and the children are read as Packed
							// byte arrays.
							if (ea instanceof range.Sequence && eb instanceof range.Sequence) {
								sa = (range.Sequence)ea;
								sb = (range.Sequence)eb;
							} else {
								sa = null;
								sb = null;
							}
							result = compareElements(ea, eb);
							if (result == 0) {
								int sizeA = ea.byteLength();
								int sizeB = eb.byteLength();
								byte[] highA = new byte[sizeA];
								byte[] lowA = new byte[sizeA];
								byte[] highB = new byte[sizeB];
								byte[] lowB = new byte[sizeB];
								int indexA = 0;
								int indexB = 0;
								// bits is the unconsumed width of the current chunk, bytes the
								// unread bytes of the current child, width the child's bits not
								// yet loaded, pos the read index into the buffers.
								int bitsA = 0;
								int bytesA = 0;
								int bitsB = 0;
								int widthA = 0;
								int posA = 0;
								int widthB = 0;
								int bytesB = 0;
								int posB = 0;
								long loB = 0L;
								long hiB = 0L;
								long loA = 0L;
								long hiA = 0L;
								// Runs until both sides have used up their children; each
								// iteration loads a new chunk for any side with no bits left, then
								// compares the common width.
								while (indexA < ea.childCount() || indexB < eb.childCount()) {
									if (sa != null) {
										if (bitsA == 0) {
											ApplicationContextProvider c = sa.coordinate(indexA);
											bitsA = c.order();
											indexA++;
											hiA = c.hi;
											loA = c.lo;
										}
										if (bitsB == 0) {
											ApplicationContextProvider c = sb.coordinate(indexB);
											bitsB = c.order();
											hiB = c.hi;
											loB = c.lo;
											indexB++;
										}
									} else {
										if (bitsA == 0) {
											if (bytesA == 0) {
												Packed p = (Packed)ea.child(indexA);
												highA = p.copyHigh(highA);
												lowA = p.copyLow(lowA);
												widthA = p.order();
												bytesA = p.byteLength();
												indexA++;
												posA = 0;
											}
											// Hoechstens sieben Bytes auf einmal einlesen
											if (7 < bytesA) {
												// Seven bytes make 56 bits, so the child's remaining
												// width drops by 56 and the rest is read on a later
												// iteration.
												widthA -= 56;
												bytesA -= 7;
												loA = 0L;
												hiA = 0L;
												for (int n = 7; n > 0; n--) {
													hiA = hiA << 8 | highA[posA];
													loA = loA << 8 | lowA[posA];
													posA++;
												}
												bitsA = 56;
											} else {
												// Final chunk: shift is the count of valid bits in
												// the last byte. Example: a 20-bit child in 3 bytes
												// gives bytesA 2 and shift 20 - 16 = 4, so two full
												// bytes are shifted in and only the top 4 bits of
												// the third (>>> 4) are appended, a 20-bit value.
												bytesA--;
												int shift = widthA - (bytesA << 3);
												long accHi = 0L;
												long accLo = 0L;
												for (; bytesA > 0; bytesA--) {
													accHi = accHi << 8 | highA[posA];
													accLo = accLo << 8 | lowA[posA];
													posA++;
												}
												byte lastHi = highA[posA];
												byte lastLo = lowA[posA];
												int rest = 8 - shift;
												hiA = lastHi >>> rest | accHi << shift;
												posA++;
												bitsA = widthA;
												bytesA = 0;
												widthA = 0;
												loA = lastLo >>> rest | accLo << shift;
											}
										}
										if (bitsB == 0) {
											if (bytesB == 0) {
												Packed p = (Packed)eb.child(indexB);
												highB = p.copyHigh(highB);
												lowB = p.copyLow(lowB);
												bitsB = p.order();
												bytesB = p.byteLength();
												indexB++;
												posB = 0;
											} else {
												// A B child wider than 56 bits keeps its unread
												// width in widthB, restored here before the next
												// chunk.
												bitsB = widthB;
											}
											if (7 < bytesB) {
												widthB = bitsB - 56;
												bytesB -= 7;
												loB = 0L;
												hiB = 0L;
												for (int n = 7; n > 0; n--) {
													hiB = hiB << 8 | highB[posB];
													loB = loB << 8 | lowB[posB];
													posB++;
												}
												bitsB = 56;
											} else {
												bytesB--;
												int shift = bitsB - (bytesB << 3);
												long accHi = 0L;
												long accLo = 0L;
												for (; bytesB > 0; bytesB--) {
													accHi = accHi << 8 | highB[posB];
													accLo = accLo << 8 | lowB[posB];
													posB++;
												}
												byte lastHi = highB[posB];
												byte lastLo = lowB[posB];
												int rest = 8 - shift;
												hiB = accHi << shift | lastHi >>> rest;
												loB = accLo << shift | lastLo >>> rest;
												widthB = 0;
												posB++;
												bytesB = 0;
											}
										}
									}
									// Die breitere Seite wird auf die Bitzahl der schmaleren
									// gekuerzt, der Rest bleibt fuer den naechsten Durchgang.
									long keepHiA;
									long keepHiB;
									long cmpLoA;
									long keepLoB;
									// keep holds what the next iteration resumes with; cmpLoA is
									// A's low value as used in this step.
									if (bitsB == bitsA) {
										keepHiA = hiA;
										bitsA = 0;
										keepHiB = hiB;
										cmpLoA = loA;
										bitsB = 0;
										keepLoB = loB;
									} else {
										// Example: bitsA 20 and bitsB 56 leave bitsB 36; B's low
										// 36 bits are kept, B is shifted down to its top 20 bits
										// for this comparison, and the next iteration loads a new
										// A chunk while B keeps 36 bits.
										bitsB -= bitsA;
										if (bitsB > 0) {
											long mask = ~(-1L << bitsB);
											keepHiA = hiA;
											keepLoB = mask & loB;
											keepHiB = hiB & mask;
											bitsA = 0;
											loB >>>= bitsB;
											hiB >>>= bitsB;
											cmpLoA = loA;
											hiA = keepHiA;
										} else {
											// Mirror case: A is wider, so A's surplus low bits
											// stay in loA and hiA and cmpLoA are cut to B's width.
											bitsA = -bitsB;
											long mask = ~(-1L << bitsA);
											keepHiA = hiA & mask;
											keepHiB = hiB;
											keepLoB = loB;
											bitsB = 0;
											cmpLoA = loA >>> bitsA;
											loA &= mask;
											hiA >>>= bitsA;
											hiB = keepHiB;
											loB = keepLoB;
										}
									}
									// compareLongs applies the mode's rule to each aligned chunk;
									// the first unequal chunk decides the whole comparison.
									result = compareLongs(hiA, cmpLoA, hiB, loB);
									if (result != 0)
										return result;
									// The retained remainders become the current values for the
									// next iteration.
									loB = keepLoB;
									hiB = keepHiB;
									hiA = keepHiA;
								}
								// With every chunk equal, leaving the switch reaches the final
								// return 0.
								break;
							}
						}
					}
					return result;
				default:
					{
						// This scheme skips compareWith; shape is checked by order() and
						// compareElements, then the contents are streamed in two passes.
						result = ea.order() - eb.order();
						if (result != 0)
							return result;
						result = compareElements(ea, eb);
						if (result != 0)
							return result;
						range.Sequence sa, sb;
						if (ea instanceof range.Sequence && eb instanceof range.Sequence) {
							sa = (range.Sequence)ea;
							sb = (range.Sequence)eb;
						} else {
							sa = null;
							sb = null;
						}
						int sizeA = ea.byteLength();
						int sizeB = eb.byteLength();
						byte[] bufA = new byte[sizeA];
						byte[] bufB = new byte[sizeB];
						// Erster Durchgang mit den niedrigen, zweiter mit den hohen Werten
						int pass = 0;
						while (true) {
							int indexA = 0;
							int indexB = 0;
							int bitsA = 0;
							int bytesA = 0;
							int bitsB = 0;
							int widthA = 0;
							int posA = 0;
							int widthB = 0;
							int bytesB = 0;
							int posB = 0;
							long valB = 0L;
							long valA = 0L;
							while (indexA < ea.childCount() || indexB < eb.childCount()) {
								if (sa != null) {
									if (bitsA == 0) {
										ApplicationContextProvider c = sa.coordinate(indexA);
										bitsA = c.order();
										// The second pass reads hi coordinates, the first lo ones.
										valA = pass != 0 ? (long) c.hi : c.lo;
										indexA++;
									}
									if (bitsB == 0) {
										ApplicationContextProvider c = sb.coordinate(indexB);
										bitsB = c.order();
										valB = pass != 0 ? c.hi : c.lo;
										indexB++;
									}
								} else {
									if (bitsA == 0) {
										if (bytesA == 0) {
											Item child = ea.child(indexA);
											Packed p = (Packed)child;
											if (pass != 0) {
												bufA = p.copyHigh(bufA);
											} else {
												bufA = p.copyLow(bufA);
											}
											bitsA = child.order();
											bytesA = child.byteLength();
											indexA++;
											posA = 0;
										} else {
											bitsA = widthA;
										}
										// Same chunking as in mode 0, but with a single value per
										// side in each pass.
										if (7 < bytesA) {
											widthA = bitsA - 56;
											bytesA -= 7;
											valA = 0L;
											for (int n = 7; n > 0; n--) {
												valA = valA << 8 | bufA[posA];
												posA++;
											}
											bitsA = 56;
										} else {
											bytesA--;
											int shift = bitsA - (bytesA << 3);
											long acc = 0L;
											for (; bytesA > 0; bytesA--) {
												acc = acc << 8 | bufA[posA];
												posA++;
											}
											valA = acc << shift | bufA[posA] >>> 8 - shift;
											posA++;
											bytesA = 0;
											widthA = 0;
										}
									}
									if (bitsB == 0) {
										if (bytesB == 0) {
											Item child = eb.child(indexB);
											Packed p = (Packed)child;
											if (pass != 0) {
												bufB = p.copyHigh(bufB);
											} else {
												bufB = p.copyLow(bufB);
											}
											bitsB = child.order();
											bytesB = child.byteLength();
											indexB++;
											posB = 0;
										} else {
											bitsB = widthB;
										}
										if (7 < bytesB) {
											widthB = bitsB - 56;
											bytesB -= 7;
											valB = 0L;
											for (int n = 7; n > 0; n--) {
												valB = valB << 8 | bufB[posB];
												posB++;
											}
											bitsB = 56;
										} else {
											bytesB--;
											int shift = bitsB - (bytesB << 3);
											long acc = 0L;
											for (; bytesB > 0; bytesB--) {
												acc = acc << 8 | bufB[posB];
												posB++;
											}
											valB = acc << shift | bufB[posB] >>> 8 - shift;
											posB++;
											widthB = 0;
											bytesB = 0;
										}
									}
								}
								long restB;
								long restA;
								if (bitsB == bitsA) {
									restB = valB;
									restA = valA;
									bitsA = 0;
									bitsB = 0;
								} else {
									// Same alignment as in mode 0: the wider side keeps its
									// surplus low bits in rest and is shifted down to the narrower
									// width.
									bitsB -= bitsA;
									if (bitsB > 0) {
										restB = valB & ~(-1L << bitsB);
										valB >>= bitsB;
										restA = valA;
										bitsA = 0;
									} else {
										bitsA = -bitsB;
										restA = valA & ~(-1L << bitsA);
										valA >>= bitsA;
										bitsB = 0;
										restB = valB;
									}
								}
								// A nonzero difference of aligned chunks decides at once, reduced
								// to 1 or -1.
								long diff = valA - valB;
								if (diff != 0L)
									return diff == 0L ? 0 : diff > 0L ? 1 : -1;
								valB = restB;
								valA = restA;
							}
							// If all low values tie, pass flips to 1 and the high values are
							// streamed from the start; ties after both passes give 0.
							if (pass != 0)
								return 0;
							pass ^= 1;
						}
					}
				}
				return 0;
			}
			// When b is not a fragment, control falls through to -1, so fragments precede other
			// elements.
			if (eb instanceof TunnelStateChange)
				return compareFragments((TunnelStateChange)ea, (TunnelStateChange)eb);
		} else {
			boolean isTerm = a instanceof Term;
			if (!isTerm) {
				if (a instanceof Bound) {
					if (b instanceof Bound) {
						Bound ba, bb;
						ba = (Bound)a;
						bb = (Bound)b;
						if (ba == bb)
							return 0;
						// Bound classes rank PairBound 1, SlotBound 2, others 0, splitting unlike
						// classes before any values are read.
						if (!ba.getClass().equals(bb.getClass())) {
							int rankA = ba instanceof pair.PairBound ? 1 : ba instanceof slot.SlotBound ? 2 : 0;
							int rankB = 0;
							if (bb instanceof pair.PairBound)
								rankB = 1;
							else if (bb instanceof slot.SlotBound)
								rankB = 2;
							result = rankA - rankB;
							if (result != 0) return result;
						}
						if (ba instanceof pair.PairBound && bb instanceof pair.PairBound) {
							pair.PairBound pa, pb;
							pa = (pair.PairBound)ba;
							pb = (pair.PairBound)bb;
							// Pair bounds compare as longs with upper in the high and lower in the
							// low position.
							return compareLongs(
									((pair.Scalar)pa.upper).longValue(), ((pair.Scalar)pa.lower).longValue(),
									((pair.Scalar)pb.upper).longValue(), ((pair.Scalar)pb.lower).longValue());
						}
						return compareBigValues(
								ba.getBase(), ba.getValue(),
								bb.getBase(), bb.getValue());
					}
					if (b instanceof Element)
						return -1;
					return 1;
				}
				if (b instanceof Element)
					return -1;
				if (b instanceof Term)
					return 1;
				if (b instanceof Bound)
					return -1;
				if (a == b)
					return 0;
				// Items in no known category compare by order(), then by base and value.
				result = a.order() - b.order();
				if (result != 0)
					return result;
				if (b instanceof Element) {
					Element eb = (Element)b;
					if (b.isComposite() && eb.childCount() > 0)
						return 1;
					if (isTerm)
						return compareNodes((Term)a, eb.child(0));
					other = eb.child(0);
				}
				return compareBigValues(
						a.getBase(), a.getValue(),
						other.getBase(), other.getValue());
			}
			// A Term against a non-Term falls through to -1.
			if (b instanceof Term)
				return compareNodes((Term)a, (Term)b);
		}
		return -1;
	}

	/**
	 * Example in mode 0: (10, 4) against (9, 2) has gaps 6 and 7, giving -1. Results are raw int
	 * differences, not reduced to -1, 0 or 1.
	 */
	public final int compareCoords(int hx, int lx, int hy, int ly) {
		switch(mode) {
		case 0:
			hx -= lx;
			hy -= ly;
			return (hx -= hy) == 0 ? lx - ly : hx;
		default:
			return (lx -= ly) == 0 ? hx - hy : lx;
		}
	}

	/**
	 * Long counterpart of compareCoords that returns only -1, 0 or 1.
	 */
	public final int compareLongs(long xi, long xl, long yi, long yl) {

		long result;
		switch(mode) {
		case 0:
			xi -= xl;
			yi -= yl;
			if(	xi != yi) 
				return xi > yi ? 1 : -1;
			else if (xl !=yl)
				return xl  > yl ? 1 : -1;
			else return 0;
		default:
			if ((result = (xl -= yl) == 0 ? xi - yi : xl) == 0) {
				return 0;
			} else 
				return result  > 0 ? 1 : -1;
		}
	}

	/**
	 * Base takes the high position and value the low; BigInteger arithmetic keeps the gap exact at
	 * any size, and compareTo already yields -1, 0 or 1.
	 */
	public final int compareBigValues(BigInteger xi, BigInteger xl, BigInteger yi, BigInteger yl) {
		int  dx;
		switch(mode) {
		case 0:
			dx = xi. subtract(xl). compareTo(yi. subtract(yl));
			return dx == 0 ? xl. compareTo(yl) : dx;
		default:
			if ((dx = xl. compareTo(yl)) == 0)
				dx = xi. compareTo(yi);
			return dx == 0 ? 0 : dx > 0 ? 1 : -1;
		}
	}
}
