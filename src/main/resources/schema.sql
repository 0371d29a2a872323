-- The POS tables that the jobs read and write, created where they are missing.
CREATE TABLE IF NOT EXISTS traslog (id VARCHAR(64), amount DECIMAL(12,2));
CREATE TABLE IF NOT EXISTS closedcash (closedat TIMESTAMP, total DECIMAL(12,2));
CREATE TABLE IF NOT EXISTS products (id VARCHAR(64) PRIMARY KEY, name VARCHAR(255), price DECIMAL(12,2));
CREATE TABLE IF NOT EXISTS promotions (id VARCHAR(64), product VARCHAR(64), discount DECIMAL(12,2));
CREATE TABLE IF NOT EXISTS posproperties (name VARCHAR(255), setting VARCHAR(255));
CREATE TABLE IF NOT EXISTS rolepermissions (role VARCHAR(64), permission VARCHAR(255));
CREATE TABLE IF NOT EXISTS percentages (category VARCHAR(64), percentage DECIMAL(5,2));
CREATE TABLE IF NOT EXISTS voidlines (id VARCHAR(64), product VARCHAR(64), amount DECIMAL(12,2));
CREATE TABLE IF NOT EXISTS registeropen (openedat TIMESTAMP, amount DECIMAL(12,2));
CREATE TABLE IF NOT EXISTS storeprices (product VARCHAR(64), price DECIMAL(12,2));
CREATE TABLE IF NOT EXISTS storecappings (product VARCHAR(64), quantity INT);
CREATE TABLE IF NOT EXISTS boardprices (product VARCHAR(64), price DECIMAL(12,2));
CREATE TABLE IF NOT EXISTS stockscan (product VARCHAR(64), quantity INT);
CREATE TABLE IF NOT EXISTS itoborders (id VARCHAR(64), product VARCHAR(64), quantity INT);
CREATE TABLE IF NOT EXISTS storedeliveries (id VARCHAR(64), product VARCHAR(64), quantity INT);
CREATE TABLE IF NOT EXISTS storeinventory (product VARCHAR(64) PRIMARY KEY, quantity INT);
CREATE TABLE IF NOT EXISTS intrastoredeliveries (id VARCHAR(64), product VARCHAR(64), quantity INT);
