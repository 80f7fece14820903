/*
 * Reads runs of drawing, text object and embedded substream records from a sheet's stream and
 * attaches what it reads to the sheet. readFormatRecords loops while the next record is one of
 * five types and passes BOF-started substreams to readObjectBlock. readObjectBlock gathers a
 * substream's records into a Workbook3 until the next record would be 0x000a. Both return a byte
 * count, headers included, for the records they pass to RecordFactory.
 */
package unnamed;

/**
 * Reads the drawing and object records of a sheet.
 */
public final class ObjectRecordParser {

    /**
     * Records read as SheetDrawingRecord are attached but not added to the returned count.
     */
    public static int readFormatRecords(LittleEndianInput in, Sheet builder) {
        
        int ignoredChars = 0;
        while (in.hasNextRecord() && (in.peekSid() == 0x003c
                || in.peekSid() == 0x00ec || in.peekSid() == 0x01B6
                 || in.peekSid() == 0x005D || in.peekSid() == 0x0809)) {
                    
            if (in.peekSid() == 0x00ec
                    || in.peekSid() == 0x003c) {
                
                in.nextRecord();
                SheetDrawingRecord text = new SheetDrawingRecord(in);
                builder.getHyperlinkMap().add3(text);
            } else if (in.peekSid() == 0x0809) {
                ignoredChars += readObjectBlock(in, builder);
            } else {

                in.nextRecord();
                // Counts the body plus the 4-byte header; for example, a 20-byte record adds 24.
                ignoredChars += in.available() + 4;
                BiffRecord sub = RecordFactory.createRecord(in);
                
                builder.getHyperlinkMap().add3(sub);
                in.skipRest();
            }
	}

        return ignoredChars;
    }

    /**
     * Consumes the substream's BOF and, for types 0x8000 and 0x0020, each following record up to
     * but not including the first 0x000a. Other types consume only the BOF and return 0. The BOF
     * itself is never counted.
     */
    public static int readObjectBlock(LittleEndianInput stream, Sheet writer) {
        int ignoredChars = 0;
        if (stream.hasNextRecord()) {

            stream.nextRecord();
            BofRecord header = RecordCache2.bofRecordOf(stream);

            if (header.getType() == 0x8000) {

                Workbook3 macro = new Workbook3(writer);

                macro.setFirstRecord(header);
                while (stream.hasNextRecord()) {
                    stream.nextRecord();

                    ignoredChars += stream.available() + 4;
                    BiffRecord currentRecord = RecordFactory.createRecord(stream);
                    macro.add3(currentRecord);

                    stream.skipRest();
                    if (stream.peekSid() == 0x000a) {
                        break;
                    }
                }

                // For type 0x8000 the collected records are wrapped in a mode-2 ChartShape and
                // stored as the print options of the sheet Workbook3 returns, instead of being
                // added to the hyperlink map.
                Sheet sheet = macro.getWorkbook();

                ChartShape shape = new ChartShape(null);
                shape.setMode((byte) 2);
                shape.setChartData(macro);
                FormatState2 state = new FormatState2();
                state.format = shape;
                sheet.printOptions = state;
               
                return ignoredChars;
            } else if (header.getType() == 0x0020) {

                Workbook3 macro = new Workbook3(writer);
                // Here the Workbook3 is added to the writer's map before it is filled.
                writer.getHyperlinkMap().add3(macro);
                macro.setFirstRecord(header);

                while (stream.hasNextRecord()) {
                    stream.nextRecord();

                    ignoredChars += stream.available() + 4;
                    BiffRecord currentRecord = RecordFactory.createRecord(stream);
                    macro.add3(currentRecord);
                    stream.skipRest();
                    if (stream.peekSid()==0x000a)
                        break;
                }
            }
        }
        
        return ignoredChars;
    }
}
