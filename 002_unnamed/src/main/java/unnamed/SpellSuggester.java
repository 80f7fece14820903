/*
 * Produces spelling suggestions by scanning dictionary words one letter shorter, the same length
 * and one letter longer than the misspelled word. Each candidate first passes a cheap
 * shared-letter filter, then editDistance grades it: distance 0 or 1 goes to primaryCandidates, 2
 * or 3 to secondaryCandidates. Slots are strided by three so the length groups interleave, and the
 * output lists primaries before secondaries, at most count words, recased to match the input. An
 * empty string is appended when nothing is found.
 */
package unnamed;

import java.util.ArrayList;

public final class SpellSuggester {

    /**
     * Dictionary used for exact lookups and for enumerating candidates by length; it must be
     * assigned before suggest or hasRuleMatch is called.
     */
    InflectionMatcher ruleSet;
    /**** Used for levenshtein algorithm ****/
    char[] sourceChars;
    /**
     * editDistance keeps its working state in these fields, so each call overwrites the previous
     * call's arrays, lengths and matrix.
     */
    char[] targetChars;
    int sourceLength;
    int targetLength;
    int substitutionCost;
    int costInsert;
    int costDelete;
    int[][] distanceMatrix;
    int column;
    int row;
    IntRef scratch = new IntRef(); //used in hasRuleMatch
    /**
     * Thirty slots hold ten entries from each of three groups: a group at offset 0, 1 or 2 with
     * stride 3 reaches at most offset plus 27, which never exceeds 29.
     */
    int slotCount = 30;
    /**
     * Caps primary and secondary entries per length group and the total number of suggestions
     * added.
     */
    int count = 10;
    /* Candidate slots: shorter words at 1, 4, 7, ..., same length at 0, 3, 6, ...,
     * longer words at 2, 5, 8, ...
     */
    String primaryCandidates[] = new String[slotCount];
    String secondaryCandidates[] = new String[slotCount];
    int charCounts[] = new int[256];


    /**
     * Calculates the Levenshtein distance, the number of insertions,
     * deletions, and substitutions, needed to transform the source
     * into the target. Does not consider letter transpositions,
     * weighting substitutions, etc.<br>
     * <br>
     * Returns the distance as an integer primitive.
     */
    private int editDistance(String source, String target) {
        // Row i starts at i and row 0 counts up from 0, the costs of deleting or inserting every
        // character up to that point.
        sourceChars = source.toCharArray();
        targetChars = target.toCharArray();

        sourceLength = sourceChars.length + 1;
        targetLength = targetChars.length + 1;
        distanceMatrix = new int[sourceLength][];
        for (int i = 0; i < sourceLength; i++) {
            int[] rowValues = new int[targetLength];
            rowValues[0] = i;
            distanceMatrix[i] = rowValues;
        }
        for (int i = 0; i < targetLength; i++) {
            distanceMatrix[0][i] = i;
        }
        for (column = 1; column < targetLength; column++) {
            for (row = 1; row < sourceLength; row++) {
                if (sourceChars[row - 1] == targetChars[column - 1]) {
                    substitutionCost = 0;
                } else {
                    substitutionCost = 1;
                }
                // Each cell takes the minimum of left plus one, above plus one and diagonal plus
                // the substitution cost, with costInsert and costDelete reused as temporaries; for
                // cat against cut only the a/u substitution costs anything, so the result is 1.
                costInsert = distanceMatrix[row][column - 1] + 1;
                costDelete = distanceMatrix[row - 1][column] + 1;
                if (costInsert > costDelete) {
                    costInsert = costDelete;
                }
                costDelete = distanceMatrix[row - 1][column - 1]
                        + substitutionCost;
                if (costInsert > costDelete) {
                    costInsert = costDelete;
                }
                distanceMatrix[row][column] = costInsert;
            }
        }
        return distanceMatrix[sourceLength - 1][targetLength - 1];
    }

    /**
     * For words of at least 4 letters, counts how many of the first three
     * letter pairs of the word occur in the candidate. For shorter words,
     * counts the letters of the word found in the candidate in order.
     */
    private static int sharedLetterCount(int length, String word, String candidate) {
        // collectSuggestions uses this only as a filter, skipping candidates that score zero
        // before the costlier distance computation.
        int letterIndex = 0;
        int shared;
        if (length >= 4) {
            int pairIndex = 0;
            shared = 0;
            while (pairIndex < 3) {
                int position = 0;
                while (true) {
                    // After each occurrence of the pair's first letter the next character is
                    // compared, and a mismatch resumes the search past that occurrence; for hous
                    // against house, ho, ou and us are all found, giving 3, while a first letter
                    // absent or only at the candidate's end adds nothing.
                    position = candidate.indexOf(word.charAt(pairIndex), position);
                    if (position != -1 && position != candidate.length() - 1) {
                        position++;
                        if (candidate.charAt(position) != word.charAt(pairIndex + 1)) {
                            continue;
                        }
                        shared++;
                    }
                    pairIndex++;
                    break;
                }
            }
        } else {
            int position = 0;
            shared = 0;
            for (; letterIndex < length; letterIndex++) {
                // Position is not advanced past a hit, so a repeated letter can match the same
                // place; after a miss it is -1, which indexOf treats as 0, restarting from the
                // beginning.
                position = candidate.indexOf(word.charAt(letterIndex), position);
                if (position != -1) {
                    shared++;
                }
            }
        }
        return shared;
    }

    /**
     * Only char codes 65 to 90, the ASCII capitals, keep the result true; digits, punctuation and
     * accented capitals make it false, and an empty string yields true.
     */
    public static boolean isAllUpperCase(String word) {
        int index = 0;
        boolean allUpper;
        for (allUpper = true; allUpper && index < word.length(); ++index) {
            if (word.charAt(index) < 65) {
                allUpper = false;
            } else if (word.charAt(index) > 90) {
                allUpper = false;
            }
        }

        return allUpper;
    }

    public final ArrayList<String> suggest(String misspelled, ArrayList<String> suggested) {
        /**
         * 1 = first letter lower case, 2 = first letter upper case
         */
        int type = 0;
        // An empty word throws StringIndexOutOfBoundsException here; a first character that is not
        // an upper-case letter gives type 1.
        if (Character.isUpperCase(misspelled.charAt(0))) {
            type = 2;
        } else {
            type = 1;
        }
        return collectSuggestions(misspelled, type, suggested);
    }

    /**
     * Reports whether the exact word is stored; the code written to scratch is discarded.
     */
    public final boolean hasRuleMatch(String word) {
        return ruleSet.matchesWord(word, this.scratch);
    }

    /**
     * Collects dictionary words one letter shorter, of the same length and one
     * letter longer than the misspelled word that are close to it.
     *
     * @param misword     the misspelled word
     * @param type        1 = first letter lower case, 2 = first letter upper case
     * @param presupplied list the suggestions are added to
     * @return presupplied, with an empty string added if nothing was found
     */
    private ArrayList<String> collectSuggestions(String misword, int type, ArrayList<String> presupplied) {
        int misspelledLength = misword.length();
        // Longer words skip the search and receive only the empty-string marker at the end.
        if (misspelledLength <= 49) {
            boolean upperFound = false;

            // Output loops treat any non-empty slot as a hit, and the arrays persist across calls,
            // so every slot is cleared first.
            for (int i = 0; i < slotCount; ++i) {
                this.primaryCandidates[i] = "";
                this.secondaryCandidates[i] = "";
            }

            boolean allUpper = false;
            if (SpellSuggester.isAllUpperCase(misword)) {
                allUpper = true;
            }

            misword = misword.toLowerCase();

            // words one letter shorter
            int primaryCount = 0;
            int secondaryCount = 0;
            int primarySlot = 1;
            int secondarySlot = 1;
            String candidate = this.ruleSet.firstWordOfLength(misspelledLength - 1);
            if (candidate == null) {
                candidate = "";
            }
            // Scanning of this group stops once ten close matches are held; far matches beyond ten
            // are ignored while scanning continues.
            while (!candidate.equals("") && primaryCount < this.count) {
                if (sharedLetterCount(misspelledLength, misword, candidate) > 0) {
                    int distance = editDistance(misword, candidate);
                    // Distances 0 and 1 are primary, 2 and 3 secondary, and larger distances are
                    // dropped.
                    if (distance <= 1) {
                        this.primaryCandidates[primarySlot] = candidate;
                        primarySlot += 3;
                        primaryCount++;
                    }
                    if ((distance == 2 || distance == 3) && secondaryCount < this.count) {
                        this.secondaryCandidates[secondarySlot] = candidate;
                        secondaryCount++;
                        secondarySlot += 3;
                    }
                }
                candidate = this.ruleSet.nextWordOfLength(misspelledLength - 1);
                if (candidate == null) {
                    candidate = "";
                }
            }

            // words of the same length
            primaryCount = 0;
            secondaryCount = 0;
            // Same-length matches take slots 0, 3, 6 and so on, so the best same-length word
            // precedes the best shorter word at slot 1 and the best longer word at slot 2.
            primarySlot = 0;
            secondarySlot = 0;
            candidate = this.ruleSet.firstWordOfLength(misspelledLength);
            if (candidate == null) {
                candidate = "";
            }
            while (!candidate.equals("") && primaryCount < this.count) {
                if (sharedLetterCount(misspelledLength, misword, candidate) > 0) {
                    int distance = editDistance(misword, candidate);
                    if (distance <= 1) {
                        this.primaryCandidates[primarySlot] = candidate;
                        primarySlot += 3;
                        primaryCount++;
                    }
                    if ((distance == 2 || distance == 3) && secondaryCount < this.count) {
                        this.secondaryCandidates[secondarySlot] = candidate;
                        secondarySlot += 3;
                        secondaryCount++;
                    }
                }
                candidate = this.ruleSet.nextWordOfLength(misspelledLength);
                if (candidate == null) {
                    candidate = "";
                }
            }

            // words one letter longer
            primaryCount = 0;
            secondaryCount = 0;
            primarySlot = 2;
            secondarySlot = 2;
            candidate = this.ruleSet.firstWordOfLength(misspelledLength + 1);
            if (candidate == null) {
                candidate = "";
            }
            while (!candidate.equals("") && primaryCount < this.count) {
                if (sharedLetterCount(misspelledLength, misword, candidate) > 0) {
                    int distance = editDistance(misword, candidate);
                    if (distance <= 1) {
                        this.primaryCandidates[primarySlot] = candidate;
                        primarySlot += 3;
                        primaryCount++;
                    }
                    if ((distance == 2 || distance == 3) && secondaryCount < this.count) {
                        this.secondaryCandidates[secondarySlot] = candidate;
                        secondarySlot += 3;
                        secondaryCount++;
                    }
                }
                candidate = this.ruleSet.nextWordOfLength(misspelledLength + 1);
                if (candidate == null) {
                    candidate = "";
                }
            }

            int added = 0;
            // Lower-case input: primaries are added as stored, then secondaries until ten have
            // been added in total; flag stays true only when nothing was added.
            if (type == 1) {
                int k = 0;
                boolean flag = true;

                for (int k2 = 0; k2 < slotCount; ++k2) {
                    if (!this.primaryCandidates[k2].equals("")) {
                        ++k;
                        flag = false;
                        presupplied.add(primaryCandidates[k2]);
                    }

                    if (k >= this.count) {
                        break;
                    }
                }

                if (k <= this.count - 1) {
                    for (int k2 = 0; k2 < slotCount; ++k2) {
                        if (!this.secondaryCandidates[k2].equals("")) {
                            ++k;
                            flag = false;
                            presupplied.add(secondaryCandidates[k2]);
                        }

                        if (k >= this.count) {
                            break;
                        }
                    }
                }

                if (flag) {
                    presupplied.add("");
                }

                return presupplied;
            }

            // All-capital input gets every suggestion upper-cased; the slot arrays are
            // overwritten, and the next call's reset clears them.
            if (allUpper) {
                for (int i2 = 0; i2 < slotCount; ++i2) {
                    if (!this.primaryCandidates[i2].equals("")) {
                        ++added;
                        this.primaryCandidates[i2] = this.primaryCandidates[i2].toUpperCase();
                        presupplied.add(primaryCandidates[i2]);
                        upperFound = true;
                    }

                    if (added >= this.count) {
                        break;
                    }
                }

                if (added <= this.count - 1) {
                    for (int i2 = 0; i2 < slotCount; ++i2) {
                        if (!this.secondaryCandidates[i2].equals("")) {
                            ++added;
                            this.secondaryCandidates[i2] = this.secondaryCandidates[i2].toUpperCase();
                            presupplied.add(secondaryCandidates[i2]);
                            upperFound = true;
                        }

                        if (added >= this.count) {
                            break;
                        }
                    }
                }

                if (!upperFound) {
                    presupplied.add("");
                }

                return presupplied;
            }

            // Otherwise only the first letter is capitalised, so a candidate the becomes The.
            boolean capFound = false;
            String capword;
            StringBuffer capBuf;

            for (int i2 = 0; i2 < slotCount; ++i2) {
                if (!this.primaryCandidates[i2].equals("")) {
                    ++added;
                    capBuf = new StringBuffer(primaryCandidates[i2]);
                    capBuf.setCharAt(0, Character.toUpperCase(primaryCandidates[i2].charAt(0)));
                    capword = capBuf.toString();
                    presupplied.add(capword);
                    capFound = true;
                }

                if (added >= this.count) {
                    break;
                }
            }

            if (added <= this.count - 1) {
                for (int i2 = 0; i2 < slotCount; ++i2) {
                    if (!this.secondaryCandidates[i2].equals("")) {
                        ++added;
                        capBuf = new StringBuffer(secondaryCandidates[i2]);
                        capBuf.setCharAt(0, Character.toUpperCase(secondaryCandidates[i2].charAt(0)));
                        capword = capBuf.toString();
                        presupplied.add(capword);
                        capFound = true;
                    }

                    if (added >= this.count) {
                        break;
                    }
                }
            }

            if (!capFound) {
                presupplied.add("");
            }

            return presupplied;
        }
        // Reached only for words longer than 49 characters.
        presupplied.add("");
        return presupplied;
    }
}
